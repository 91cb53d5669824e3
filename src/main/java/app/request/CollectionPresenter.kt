/*
 * Sends a favorite toggle for one product, using productId and status as query parameters. The
 * request is bound to the context by LifecycleBinder. On success the view receives the status that
 * was sent, the response string and the list position. When postEvent is true, an IntObjectTag2
 * carrying productId and status is posted on the default EventBus.
 */
package app.request

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.event.IntObjectTag2
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import org.greenrobot.eventbus.EventBus

/**
 * 描述: 收藏P
 * @property context Context
 * @property view CollectionView
 */
class CollectionPresenter(private val context: Context, val view: CollectionView): CollectionContract {
    /**
     * position is not sent to the server; it is only handed back to the view with the result.
     */
    override fun toggleCollection(productId: Long, status:Int, position:Int, postEvent:Boolean) {
        val params = mutableMapOf<String, Any>()
        params["productId"] = productId
        params["status"] = status
        val callback = object : BaseObserver<String>(context, "self/pro/collection/click") {
            override fun showError(errorCode: Int, errorMsg: String) {
                view.psShowErrorMsg("self/pro/collection/click", errorCode, errorMsg)
            }
            override fun showLoading(show: Boolean) {
                view.psShowLoading("self/pro/collection/click", show)
            }
            override fun onSuccess(data: BaseData<String>, code: Int) {
                // The event is posted before the view callback runs, and errors post nothing.
                if (postEvent) {
                    // 通知收藏状态变更
                    EventBus.getDefault().post(IntObjectTag2(8009, productId, status))
                }
                /*-----------------更改收藏状态(开始)-------------*/
                view.onCollectionChanged(status, data.data, position)
            }/*-----------------更改收藏状态(结束)-------------*/
        }
        ApiServiceFactory.getService(context).getStatusFlag(CommonUtils.appendQueryParams(context, "self/pro/collection/click", params))
            .compose(LifecycleBinder(context)).subscribe(callback)
    }
}
