/*
 * Fetches the trading trend for one product. The id goes into a map that mergeGetUrl combines with
 * the path to make the request address. The BaseObserver callbacks pass the list, errors and
 * loading state back to the View. The class keeps only the context and view from its constructor.
 */
package com.valrenor.shopsave.persenter.other

import android.content.Context

import com.valrenor.shopsave.bean.TradingDynamicsBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetProductTradingTrendPersenter(private val context: Context, private val view: GetProductTradingTrendContract.View) : GetProductTradingTrendContract.Data {

    override fun APIgetProductTradingTrend(productId: Long) {
        val mapBody = mutableMapOf<String, Any>( "productId" to productId)
        RetorfitTools
            .getInstance(context)
            .APIgetProductTradingTrend(mergeGetUrl(context, "productInfo/getProductTradingTrend", mapBody))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<List<TradingDynamicsBean>>(context, "productInfo/getProductTradingTrend") {
                override fun onSuccess(data: BaseData<List<TradingDynamicsBean>>, code: Int) {
                    // Unlike the award presenter, the list is forwarded without an orEmpty
                    // fallback, so the view gets exactly what the server's data field held.
                    view.psAPIgetProductTradingTrend(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("productInfo/getProductTradingTrend", code, errorMsg)

                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("productInfo/getProductTradingTrend", isLoading)
                }
            })

        }

}
