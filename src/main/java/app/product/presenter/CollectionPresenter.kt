/*
 * Requests one page of collection list entries, typed as SelfProductBean pages, and reports it to
 * a CollectionView. The flow matches the browsing history presenter: the paging values and path go
 * to CommonUtils.appendQueryParams, the service call is passed through ContextBinder.bindContext,
 * and the observer sends errors, loading state and data to the view, each tagged with the path.
 */
package app.product.presenter

import android.content.Context

import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import app.common.CommonUtils

import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfProductBean

class CollectionPresenter(val context: Context, val view: CollectionView) {

    /**
     * 加载收藏列表
     */
    fun loadCollection(pageNum: Int,pageSize: Int) {
        val params = LinkedHashMap<String, Any>().apply {
            put("pageNum", pageNum)
            put("pageSize", pageSize)
        }

        ContextBinder.bindContext(
            context, "context", context,
            ApiServiceFactory.getService(context)
                .getSelfProductPage(
                    CommonUtils.appendQueryParams(context,
                    "self/pro/collection/list", params))
        )
            .subscribe(object : BaseObserver<BasePageData<SelfProductBean>>(context, "self/pro/collection/list") {
                override fun showError(errorCode: Int, error: String) {
                    view.onRequestError("self/pro/collection/list", errorCode, error)
                }

                override fun showLoading(isLoading: Boolean) {
                    view.onRequestLoading("self/pro/collection/list", isLoading)
                }

                override fun onSuccess(response: BaseData<BasePageData<SelfProductBean>>, requestId: Int) {
                    // Only the data field of the response goes to the view; the wrapper around it
                    // is dropped here, and requestId is not used.
                    view.onCollectionLoaded(response.data)
                }
            })
    }
}
