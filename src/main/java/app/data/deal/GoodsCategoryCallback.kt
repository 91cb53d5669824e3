/*
 * Observer for the goods/get/categoryId request that forwards error, loading and success events to
 * the view of the given GoodsPresenter. The same literal path is passed to BaseObserver and to the
 * view's error and loading callbacks.
 */
package app.data.deal

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Deals

class GoodsCategoryCallback(private val presenter: GoodsPresenter, context: Context): BaseObserver<Deals?>(context, "goods/get/categoryId") {
    override fun showError(errorCode: Int, errorMsg: String) {
        presenter.view.onError("goods/get/categoryId", errorCode, errorMsg)
    }

    override fun showLoading(isStart: Boolean) {
        presenter.view.onLoading("goods/get/categoryId", isStart)
    }

    override fun onSuccess(oneApiModel: BaseData<Deals?>, code: Int) {
        presenter.view.showCategoryDeals(oneApiModel.data)
    }
}
