package app.customer.chat

import com.valrenor.shopsave.bean.ChartListBean

/**
 * The view of [ChatMessageLoader]: loading state and errors tagged with the request path, and a page of chat messages.
 */
interface ChatListView {
    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onMessageListLoaded(data: ChartListBean?)
}
