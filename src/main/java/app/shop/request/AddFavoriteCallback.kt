/*
 * Observer for the add-favorite request that forwards its error, loading and success callbacks to
 * the view held by a FavoritePresenter, tagging each one with the endpoint path.
 */
package app.shop.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

/**
 * 添加收藏回调.
 */
class AddFavoriteCallback(
    private val presenter: FavoritePresenter,
    private val productId: Int, context: Context
) : BaseObserver<String>(context, "productFavorite/post_addFavorite") {


    override fun showError(code: Int, errorMsg: String) {
        presenter.view.onRequestFailed("productFavorite/post_addFavorite", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.onLoadingChanged("productFavorite/post_addFavorite", loading)
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        // The product id given at construction is passed back along with the response string.
        presenter.view.onFavoriteAdded(productId, data.data)
    }
}
