/*
 * Posts a paged request for chat messages and forwards the outcome to the ChatListView. Loading
 * state and errors are tagged with the customerChat/post_msgList key, and the loaded list is
 * passed on as is.
 */
package app.customer.chat

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.ChartListBean

/**
 * 加载聊天消息列表 / Load chat message list
 */
class ChatMessageLoader(
    private val context: Context,
    private val view: ChatListView
) {

    /**
     * The four values form the request body under the keys shown; for example, adminId 7, pageNum
     * 1 and pageSize 20 send a map that also holds categoryType 1 by default.
     */
    fun loadMessageList(adminId: Long, pageNum: Int, pageSize: Int, categoryType: Int = 1) {
        val map = mutableMapOf<String, Any>(
            "adminId" to adminId,
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "categoryType" to categoryType
        )
        val observable = ApiServiceFactory.getService(context).postMsgList(map)
        ContextBinder.bindContext(
            context,
            "context",
            context,
            observable
        )
            .subscribe(object : BaseObserver<ChartListBean>(context, "customerChat/post_msgList") {
                override fun showError(errorCode: Int, errorMsg: String) {
                    view.onRequestError("customerChat/post_msgList", errorCode, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.onRequestLoading("customerChat/post_msgList", loading)
                }

                override fun onSuccess(baseData: BaseData<ChartListBean>, code: Int) {
                    // Hands baseData.data over unchecked, so the view must cope with whatever the
                    // server put there.
                    view.onMessageListLoaded(baseData.data)
                }
            })
    }
}
