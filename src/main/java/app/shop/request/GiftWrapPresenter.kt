/*
 * Loads one page of gift wrap options and passes the GiftWrapListBean to GiftWrapView. The page
 * number and size go into a map, which CommonUtils.appendQueryParams combines with the endpoint
 * path for getGiftWrapList. The call is wrapped by ContextBinder.bindContext, and a BaseObserver
 * then forwards errors and loading changes tagged with the path.
 */
package app.shop.request

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.GiftWrapListBean

/**
 * 礼品包装数据获取Presenter.
 */
class GiftWrapPresenter(
    private val context: Context,
    val view: GiftWrapView
) {
    /**
     * 请求礼品包装列表.
     *
     * @param page 页码
     * @param size 每页数量
     */
    fun loadGiftWraps(page: Int, size: Int) {
        // Both values are sent as given, with no check for a zero or negative page.
        val params = mutableMapOf<String, Any>("pageNum" to page, "pageSize" to size)
        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context)
            .getGiftWrapList(CommonUtils.appendQueryParams(context, "giftWrap/getList", params)))
            .subscribe(object : BaseObserver<GiftWrapListBean>(context, "giftWrap/getList") {
                override fun showError(code: Int, errorMsg: String) {
                    view.onRequestFailed("giftWrap/getList", code, errorMsg)
                }

                override fun showLoading(loading: Boolean) {
                    view.onLoadingChanged("giftWrap/getList", loading)
                }

                override fun onSuccess(data: BaseData<GiftWrapListBean>, code: Int) {
                    view.onGiftWrapListLoaded(data.data)
                }
            })
    }
}
