package app.presenter

import com.valrenor.shopsave.bean.MsgWithdrawBean

/**
 * The view of [WithdrawalMsgPresenter]: loading state and errors tagged with the request path, and the withdrawal messages.
 */
interface WithdrawView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun showWithdrawalMessages(data: MsgWithdrawBean?)
}
