/*
 * Relays the productInfo/getProductTradingTrend response to the presenter's view, reporting
 * loading and errors under the endpoint path.
 */
package app.presenter2

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.TradingDynamicsBean

class ProductTradingTrendCallback(private val presenter: ProductTradingTrendPresenter, context: Context) : BaseObserver<Any>(context, "productInfo/getProductTradingTrend") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.onRequestError("productInfo/getProductTradingTrend", code, errorMsg)
    }

    override fun showLoading(isShow: Boolean) {
        presenter.view.onRequestLoading("productInfo/getProductTradingTrend", isShow)
    }

    override fun onSuccess(baseBean: BaseData<Any>, responseCode: Int) {
        // The observer is typed as Any, so the payload is cast here to a list of nullable
        // TradingDynamicsBean items before it reaches the view.
        presenter.view.onTradingTrendResult(baseBean.data as List<TradingDynamicsBean?>)
    }

}
