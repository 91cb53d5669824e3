/*
 * Reports one deal by id to report/deals and returns the String payload to ReportDealIF.View.
 * Failures and loading changes go to the view's shared error and loading callbacks under the same
 * path.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class ReportDealPersenter(
        private val context: Context,
        private val view: ReportDealIF.View
) : ReportDealIF.Data {

    /**
     * 上报商品  report/deals
     */
    override fun APIreportDeal(dealid: Long) {
        // The id goes into the map under the key dealid as the raw Long, and the map is passed
        // with the path to mergeGetUrl.
        val map = mutableMapOf<String, Any?>()
        map["dealid"] = dealid
        RetorfitTools.getInstance(context)
                .APIreportDeal(mergeGetUrl(context, "report/deals", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(
                        context, "report/deals") {
                    // data.data may be null, which matches the nullable String parameter of
                    // psAPIreportDeal.
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        view.psAPIreportDeal(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("report/deals", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("report/deals", isLoading)
                    }
                })

    }

}
