/*
 * Receives the all-parent-categories response and routes the data, errors and loading state to the
 * presenter's view, tagged with the endpoint path.
 */
package app.shop.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.bean.BaseData

class ProductCategoryCallback(val presenter: ProductCategoryPresenter, context: Context):
    BaseObserver<AllCategoryBean>(context, "productCategory/getAllParentList"){
    override fun onSuccess(data: BaseData<AllCategoryBean>, code:Int){
        // This callback always passes true as the second argument.
        presenter.view.showAllCategories(data.data, true)
    }

    override fun showError(code:Int, errorMsg: String){
        presenter.view.showError("productCategory/getAllParentList", code, errorMsg)
    }
    override fun showLoading(isShow: Boolean) {
        presenter.view.showLoading("productCategory/getAllParentList", isShow)
    }
}
