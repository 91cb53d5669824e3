package app.presenter

import com.valrenor.shopsave.bean.MsgProfitBean

/**
 * The view of [TeamMsgPresenter]: loading state and errors tagged with the request path, and the team messages.
 */
interface ProfitView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun showTeamMessages(data: MsgProfitBean?)
}
