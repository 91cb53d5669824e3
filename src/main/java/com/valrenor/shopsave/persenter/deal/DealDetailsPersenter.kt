/*
 * Loads the details of a single deal and returns them to the view. The id is placed under "dealid"
 * in a map that mergeGetUrl combines with "goods/get/news/details". The Observable is composed
 * with RxHelper.observableIO2Main and subscribed with a BaseObserver whose callbacks report back
 * to the view.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context

import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class DealDetailsPersenter(private val context: Context, private val view: DealDetailsIF.View) :
    DealDetailsIF.Data {



    /**
     * changeLike is never sent to the server; the anonymous observer captures it and passes it
     * untouched to psAPIdealDetails. Its default of false comes from the interface declaration,
     * because a Kotlin override cannot restate a default.
     */
    override fun APIdealDetails(dealid: Long, changeLike: Boolean) {
        val mmp = mutableMapOf<String, Any>()

        mmp["dealid"] = dealid
        RetorfitTools.getInstance(context).APIdealDetails(
            mergeGetUrl(context, 
                "goods/get/news/details", mmp
            )
        ).compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<DeaRecord>(context,"goods/get/news/details") {
                override fun onSuccess(data: BaseData<DeaRecord>, code: Int) {
                    view.psAPIdealDetails(data.data,changeLike)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("goods/get/news/details", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("goods/get/news/details", isLoading)
                }
            })
    }
}
