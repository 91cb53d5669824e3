/*
 * Handles the withdraw-favorite response. It passes the String payload, errors and loading state
 * to the presenter's WithdrawFavoriteView, each tagged with the endpoint path.
 */
package app.shop.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class WithdrawFavoriteCallback(val presenter: WithdrawFavoritePresenter, context: Context):
    BaseObserver<String>(context, "productFavorite/post_withdrawFavorite"){
    override fun onSuccess(data: BaseData<String>, code:Int){
        presenter.view.showWithdrawResult(data.data)
    }

    override fun showError(code:Int, errorMsg: String){
        presenter.view.showError("productFavorite/post_withdrawFavorite", code, errorMsg)
    }
    override fun showLoading(isShow: Boolean) {
        presenter.view.showLoading("productFavorite/post_withdrawFavorite", isShow)
    }
}
