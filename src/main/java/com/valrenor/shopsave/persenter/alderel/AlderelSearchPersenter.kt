/*
 * Runs a paged, sorted search against nations/alderelSearch and hands the returned list of
 * AlderelStoreBean to an AlderelSearchIF.View. The method filters optional criteria into a query
 * map and merges it with the path through mergeGetUrl. It then subscribes a BaseObserver whose
 * callbacks forward results, errors and loading state to the view.
 */
package com.valrenor.shopsave.persenter.alderel

import android.content.Context
import android.text.TextUtils

import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

import io.reactivex.Observable

class AlderelSearchPersenter(private val context: Context, private val view :AlderelSearchIF.View):AlderelSearchIF.Data {
    override fun APIadmitadSearch(campaignTypeId: Long, keyword:String, moduleType: Int, sortType: Int, pageNum: Int, pageSize: Int) {
        val params : MutableMap<String,Any> = mutableMapOf()
        // Filters are added only when set. A campaignTypeId of 0 or below with an empty keyword
        // leaves four entries (moduleType, sortType, pageNum, pageSize), while campaignTypeId 12
        // with keyword shoes gives six.
        if (campaignTypeId>0L){
            params["campaignTypeId"] = campaignTypeId
        }
        if (!TextUtils.isEmpty(keyword)){
            params["keyword"] = keyword
        }
        params["moduleType"] = moduleType
        params["sortType"] = sortType
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        val observable = RetorfitTools.getInstance(context).APIadmitadSearch(mergeGetUrl(context,
            "nations/alderelSearch", params)).compose(RxHelper.observableIO2Main(context))
        observable.subscribe(object : BaseObserver<List<AlderelStoreBean>>(context, "nations/alderelSearch") {
            override fun onSuccess(data: BaseData<List<AlderelStoreBean>>, code: Int) {
                view.psAPIadmitadSearch(data.data )
            }
            override fun onFailure(code: Int, errorMsg: String) {
                view.psShowErrorMsg("nations/alderelSearch", code, errorMsg )
            }
            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("nations/alderelSearch", isLoading)
            }
        })
    }
}
