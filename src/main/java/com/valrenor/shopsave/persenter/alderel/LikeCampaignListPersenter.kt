/*
 * Loads one page of liked campaigns and products from nations/likeCampaignList and delivers the
 * list of AlderelStoreBean to a LikeCampaignListIF.View. The page number and size form the query
 * map, which mergeGetUrl merges with the path. The composed service call is observed by a
 * BaseObserver that forwards results, errors and loading state.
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

class LikeCampaignListPersenter(private val context: Context, private val view :LikeCampaignListIF.View):LikeCampaignListIF.Data {
    override fun APIlikeCampaignList(pageNum: Int, pageSize: Int) {
        val params : MutableMap<String,Any> = mutableMapOf()
        // Paging values are sent as given with no bounds check, so a zero or negative page number
        // reaches the server unchanged.
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        val observable = RetorfitTools.getInstance(context).APIlikeCampaignList(mergeGetUrl(context,
            "nations/likeCampaignList", params)).compose(RxHelper.observableIO2Main(context))
        observable.subscribe(object : BaseObserver<List<AlderelStoreBean>>(context, "nations/likeCampaignList") {
            override fun onSuccess(data: BaseData<List<AlderelStoreBean>>, code: Int) {
                view.psAPIlikeCampaignList( data.data )
            }
            override fun onFailure(code: Int, errorMsg: String) {
                view.psShowErrorMsg("nations/likeCampaignList", code, errorMsg )
            }
            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("nations/likeCampaignList", isLoading)
            }
        })
    }
}
