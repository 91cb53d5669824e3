/*
 * Requests one page of campaign types from campaign/getCampaignTypeList and gives the resulting
 * AlderelClassificationBean to a GetCampaignTypeListIF.View. Both paging values are always sent as
 * query parameters through mergeGetUrl. A BaseObserver on the composed service call forwards each
 * success, failure and loading change to the view.
 */
package com.valrenor.shopsave.persenter.alderel

import android.content.Context

import com.valrenor.shopsave.bean.AlderelClassificationBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

import io.reactivex.Observable

class GetCampaignTypeListPersenter(private val context: Context, private val view :GetCampaignTypeListIF.View):GetCampaignTypeListIF.Data {
    override fun APIgetCampaignTypeList(pageNum: Int, pageSize: Int) {
        val params : MutableMap<String,Any> = mutableMapOf()
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        val observable = RetorfitTools.getInstance(context).APIgetCampaignTypeList(mergeGetUrl(context,
            "campaign/getCampaignTypeList", params)).compose(RxHelper.observableIO2Main(context))
        // The observer's type argument has to match what the service call emits. Here the page
        // arrives as one object, not as a list as in the search presenter.
        observable.subscribe(object : BaseObserver<AlderelClassificationBean>(context, "campaign/getCampaignTypeList") {
            override fun onSuccess(data: BaseData<AlderelClassificationBean>, code: Int) {
                view.psAPIgetCampaignTypeList( data.data )
            }
            override fun onFailure(code: Int, errorMsg: String) {
                view.psShowErrorMsg("campaign/getCampaignTypeList", code, errorMsg )
            }
            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("campaign/getCampaignTypeList", isLoading)
            }
        })
    }
}
