package app.product.presenter

import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfProductBean

/**
 * The view of [CollectionPresenter]: loading state and errors tagged with the request path, and the collected self-shop products.
 */
interface CollectionView {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onCollectionLoaded(data: BasePageData<SelfProductBean>)
}
