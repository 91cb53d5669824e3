/*
 * Fetches the details of one campaign by id and passes the parsed AlderelStoreBean to a
 * GetCampaignDetailIF.View. The id is the only query parameter, and mergeGetUrl merges it with the
 * nations/getCampaignDetail path. The service call is composed with RxHelper.observableIO2Main and
 * subscribed with a BaseObserver.
 */
package com.valrenor.shopsave.persenter.alderel

import android.content.Context

import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

import io.reactivex.Observable

class GetCampaignDetailPersenter(private val context: Context, private val view :GetCampaignDetailIF.View):GetCampaignDetailIF.Data {
    override fun APIgetCampaignDetail(campaignId: Long) {
        val params : MutableMap<String,Any> = mutableMapOf()
        // The campaign id is sent under the key id with no check on its value, so zero or negative
        // ids still reach the server.
        params["id"] = campaignId
        val observable = RetorfitTools.getInstance(context).APIgetCampaignDetail(mergeGetUrl(context,
            "nations/getCampaignDetail", params)).compose(RxHelper.observableIO2Main(context))
        observable.subscribe(object : BaseObserver<AlderelStoreBean>(context, "nations/getCampaignDetail") {
            override fun onSuccess(data: BaseData<AlderelStoreBean>, code: Int) {
                view.psAPIgetCampaignDetail( data.data )
            }
            override fun onFailure(code: Int, errorMsg: String) {
                view.psShowErrorMsg("nations/getCampaignDetail", code, errorMsg )
            }
            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("nations/getCampaignDetail", isLoading)
            }
        })    }
}
