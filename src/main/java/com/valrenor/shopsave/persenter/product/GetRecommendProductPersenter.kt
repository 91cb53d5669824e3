/*
 * Requests recommended products for one product and page, then forwards the result, errors and
 * loading state to the contract view. The parameters go into a map, mergeGetUrl joins the map with
 * the endpoint path, and the RetorfitTools call is composed with RxHelper before a BaseObserver
 * subscribes. Each callback reports under the same endpoint string, so a view that runs several
 * requests can tell them apart.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.AllCommodityBean
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetRecommendProductPersenter(private val context : Context,
                                   private val view : GetRecommendProductContract.View )
    : GetRecommendProductContract.Data {

    override fun APIgetRecommendProduct(productId: Long,pageNo : Int,deviceId : String) {
        // The deviceId entry is read from AppRuntimeCache's adid each time this method runs.
        val  map =  mutableMapOf(
            "deviceId" to AppRuntimeCache.getInstance().adid,
            "productId" to productId,
            "pageNo" to pageNo
        )

        RetorfitTools.getInstance(context)
            .APIgetRecommendProduct(mergeGetUrl(context,"productInfo/getRecommendProduct",map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<AllCommodityBean>(context,"productInfo/getRecommendProduct"){
                override fun onSuccess(data: BaseData<AllCommodityBean>, code: Int) {
                    // Only the payload inside BaseData reaches the view, and the response code
                    // stays here.
                    view.psAPIgetRecommendProduct(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("productInfo/getRecommendProduct",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {

                    view.psShowLoading("productInfo/getRecommendProduct",isLoading)
                }

            })
    }

}
