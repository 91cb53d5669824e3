package app.presenter2

import com.valrenor.shopsave.bean.TradingDynamicsBean

/**
 * The view of [ProductTradingTrendPresenter] (called by [ProductTradingTrendCallback]): loading state and errors
 * tagged with the request path, and the trading trend.
 */
interface ProductTradingTrendView {
    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onRequestLoading(apiType: String, isShow: Boolean)

    fun onTradingTrendResult(data: List<TradingDynamicsBean?>?)
}
