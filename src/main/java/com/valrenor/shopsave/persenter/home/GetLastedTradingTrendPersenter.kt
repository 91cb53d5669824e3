/*
 * Fetches the latest trading trend list from the productInfo path rather than homePage, and
 * forwards it to the View. The request has no query parameters and passes through
 * RxHelper.observableIO2Main. Its BaseObserver sends success to psAPIgetLastedTradingTrend, while
 * failures and loading changes reach BaseView tagged with that path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.TradingDynamicsBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GetLastedTradingTrendPersenter(private val context:Context,private val view:GetLastedTradingTrendContract.View):GetLastedTradingTrendContract.Data {
    override fun APIgetLastedTradingTrend() {
        RetorfitTools.getInstance(context)
                .APIgetLastedTradingTrend(mergeGetUrl(context, "productInfo/getLastedTradingTrend"))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object :BaseObserver<Any>(context, "productInfo/getLastedTradingTrend"){
                    override fun onSuccess(data: BaseData<Any>, code: Int) {
                        // The body arrives typed Any and is cast to a list; because generic types
                        // are erased, only the List type is checked here, not each element.
                        view.psAPIgetLastedTradingTrend(data.data as List<TradingDynamicsBean>)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("productInfo/getLastedTradingTrend",code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("productInfo/getLastedTradingTrend",isLoading)
                    }

                })

    }

}
