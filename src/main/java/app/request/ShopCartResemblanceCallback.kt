package app.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.CartPd

/**
 * 描述: 购物车相似页面回调
 */
class ShopCartResemblanceCallback(private val shopCartPresenter: ShopCartPresenter, context: Context): BaseObserver<List<*>>(context, "self/product/shopCart/resemblanceNew") {
    override fun showError(errorCode: Int, errorMsg: String) {
        shopCartPresenter.view.showError("self/product/shopCart/resemblanceNew", errorCode, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        shopCartPresenter.view.showLoading("self/product/shopCart/resemblanceNew", show)
    }
    override fun onSuccess(data: BaseData<List<*>>, code: Int) {
        // The cast to List<CartPd> is unchecked. Elements of another type fail only when
        // the view reads them, not here.
        shopCartPresenter.view.showResemblance(data.data as List<CartPd>)
    }
}
