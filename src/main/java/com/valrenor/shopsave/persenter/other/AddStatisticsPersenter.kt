/*
 * Sends one statistics report per call. The arguments are packed into a map and handed to the
 * shared RetorfitTools instance. The request is composed with RxHelper's transformer and
 * subscribed with a BaseObserver whose callbacks forward success, failure and loading state to the
 * View. The class holds no state besides the context and view it was built with, and each call
 * starts its own request.
 */
package com.valrenor.shopsave.persenter.other

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class AddStatisticsPersenter(private val context: Context, private val view: AddStatisticsContract.View) : AddStatisticsContract.Data {

    override fun APIaddStatistics(af2: Long,
                                  currency: String,
                                  lang: String,
                                  productId: Long,
                                  shopType: Int,
                                  time: String,
                                  utm_campaign: String,
                                  utm_content: String,
                                  utm_medium: String,
                                  utm_source: String,
                                  utm_term: String) {
        // Keys match the parameter names one to one, including the utm_ underscores, and the map
        // goes to the request as it is rather than through mergeGetUrl.
        val mapBody: MutableMap<String, Any> = mutableMapOf(
                "af2" to af2,
                "currency" to currency,
                "lang" to lang,
                "productId" to productId,
                "shopType" to shopType,
                "time" to time,
                "utm_campaign" to utm_campaign,
                "utm_content" to utm_content,
                "utm_medium" to utm_medium,
                "utm_source" to utm_source,
                "utm_term" to utm_term)

        RetorfitTools
                .getInstance(context)
                .APIaddStatistics(mapBody)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context,
                        "ad/addStatistics") {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        // The server's string is passed on, or an empty string when none is sent.
                        view.psAPIaddStatistics(data.data ?: "")
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("ad/addStatistics", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("ad/addStatistics", isLoading)

                    }
                })

    }

}
