/*
 * Sends a like for a campaign or product to nations/likeCampaign and reports the server's reply to
 * a LlikeCampaignIF.View. The id and type go into the query map merged by mergeGetUrl. A
 * BaseObserver on the composed service call forwards results, errors and loading state.
 */
package com.valrenor.shopsave.persenter.alderel

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

import io.reactivex.Observable

class LlikeCampaignPersenter (private val context: Context, private val view :LlikeCampaignIF.View):LlikeCampaignIF.Data {
    override fun APIlikeCampaign(campaignId: Long, type: Int) {
        val params : MutableMap<String,Any> = mutableMapOf()
        params["id"] = campaignId
        params["type"] = type

        val observable = RetorfitTools.getInstance(context).APIlikeCampaign(mergeGetUrl(context,
            "nations/likeCampaign", params)).compose(RxHelper.observableIO2Main(context))
        observable.subscribe(object : BaseObserver<String>(context, "nations/likeCampaign") {
            override fun onSuccess(data: BaseData<String>, code: Int) {
                // The observer captures the type passed to APIlikeCampaign and hands it back with
                // the reply, so the view learns which kind of item the response concerns.
                view.psAPIlikeCampaign( data.data ,type)
            }
            override fun onFailure(code: Int, errorMsg: String) {
                view.psShowErrorMsg("nations/likeCampaign", code, errorMsg )
            }
            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("nations/likeCampaign", isLoading)
            }
        })
    }
}
