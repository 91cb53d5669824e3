package app.presenter

import com.valrenor.shopsave.bean.MsgProfitBean

/**
 * The view of [ProfitMsgPresenter]: loading state and errors tagged with the request path, and the profit messages.
 */
interface IncomeView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun showProfitMessages(data: MsgProfitBean?)
}
