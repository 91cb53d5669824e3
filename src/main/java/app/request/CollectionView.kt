package app.request

import com.valrenor.shopsave.base.BaseView

/**
 * The view of [CollectionPresenter]: loading and errors (tagged with the request path) and the
 * new collection state of the product at source.
 */
interface CollectionView : BaseView {
    fun onCollectionChanged(newState: Int, msg: String?, source: Int)
}
