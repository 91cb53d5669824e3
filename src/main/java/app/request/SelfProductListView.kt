package app.request

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfProductBean

/**
 * The view of [SelfProductListPresenter]: loading and errors (tagged with the request path), a page
 * of similar products, and the end of a refresh or load-more.
 */
interface SelfProductListView : BaseView {
    fun onProductPage(page: BasePageData<SelfProductBean>?)

    fun onFinishRefresh(apiType: String, success: Boolean)
}
