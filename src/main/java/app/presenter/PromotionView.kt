package app.presenter

import com.valrenor.shopsave.bean.MsgProfitBean

/**
 * The view of [PromotionMsgPresenter]: loading state and errors tagged with the request path, and the promotion messages.
 */
interface PromotionView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun showPromotionMessages(data: MsgProfitBean?)
}
