/*
 * Requests the model list for one home region and returns it to the View with the region type
 * attached. The query always starts with regionType, and paging values are added only when either
 * one differs from the interface defaults. Success, failure and loading state follow the shared
 * BaseObserver routing, each tagged with the endpoint path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

import java.util.LinkedHashMap

class GetModelVo_V2_0Persenter(private val context: Context, private val view: GetModelVo_V2_0IF.View)
    : GetModelVo_V2_0IF.Data {
    override fun APIgetModelVo_V2_0(regionType: Int, pageNum: Int, pageSize: Int) {
        // A LinkedHashMap keeps insertion order, so regionType comes before any paging entries
        // when the map is iterated.
        val map = LinkedHashMap<String, Int>()
        map["regionType"] = regionType
        // Example: (3, 1, 1) sends only regionType=3, while (3, 2, 1) or (3, 1, 10) also sends
        // both paging values.
        if (pageNum != 1 || pageSize != 1) {//只有pageNum或pageSize不为1的时候,才会传pageNum和pageSize
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
        }
        RetorfitTools.getInstance(context)
                .APIgetModelVo_V2_0(mergeGetUrl(context, "homePage/getModelVo_V2_0", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Any>(context, "homePage/getModelVo_V2_0") {
                    override fun onSuccess(data: BaseData<Any>, code: Int) {
                        // As in the other list callbacks, the cast checks only the List type
                        // because the element type is erased.
                        view.psAPIgetModelVo_V2_0(data.data as List<HomeBean>, regionType)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getModelVo_V2_0", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("homePage/getModelVo_V2_0", isLoading)
                    }

                })
    }

}
