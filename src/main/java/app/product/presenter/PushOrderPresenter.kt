/*
 * Loads one page of push orders and delivers it through an ApiCallback, whose onPushOrdersLoaded
 * receives the page data. The paging values are combined with the order/push/list path, the
 * request is wrapped by ContextBinder.bindContext, and an observer passes error, loading and
 * success events to the callback, each tagged with that path.
 */
package app.product.presenter

import android.content.Context

import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import app.common.CommonUtils

import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfPushOrderBean

class PushOrderPresenter(val context: Context, val view: ApiCallback) {

    /**
     * 加载推送订单列表
     */
    fun loadPushOrders(pageNum: Int,pageSize: Int) {
        // mutableMapOf returns an insertion-ordered map, so the query values keep the same
        // pageNum-then-pageSize order that the other presenters build with LinkedHashMap.
        val params = mutableMapOf<String, Any>(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )

        ContextBinder.bindContext(
            context, "context", context,
            ApiServiceFactory.getService(context)
                .getSelfPushOrderPage(
                    CommonUtils.appendQueryParams(context,
                    "order/push/list", params))
        )
            .subscribe(object : BaseObserver<BasePageData<SelfPushOrderBean>>(context, "order/push/list") {
                override fun showError(errorCode: Int, error: String) {
                    view.onRequestError("order/push/list", errorCode, error)
                }

                override fun showLoading(isLoading: Boolean) {
                    view.onRequestLoading("order/push/list", isLoading)
                }

                override fun onSuccess(response: BaseData<BasePageData<SelfPushOrderBean>>, requestId: Int) {
                    view.onPushOrdersLoaded(response.data)
                }
            })
    }
}
