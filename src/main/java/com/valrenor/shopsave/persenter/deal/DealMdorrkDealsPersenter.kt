/*
 * Requests one page of deals for a given code and hands it to the view. The code and paging values
 * are always put into the map, which mergeGetUrl combines with "goods/get/mdorrk/deals". The
 * Observable is composed with RxHelper.observableIO2Main and subscribed by a BaseObserver whose
 * three callbacks forward to the view with that same path string.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context

import com.valrenor.shopsave.bean.Deals
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class DealMdorrkDealsPersenter(private val context: Context, private val view: DealMdorrkDealsIF.View) :
    DealMdorrkDealsIF.Data {


    override fun APIdealMdorrkDeals(code: String, pageNum: Int, pageSize: Int) {
        val mmp = mutableMapOf<String, Any>()

        mmp["code"] = code
        mmp["pageNum"] = pageNum
        mmp["pageSize"] = pageSize

        RetorfitTools.getInstance(context).APIdealMdorrkDeals(
            mergeGetUrl(context, 
                "goods/get/mdorrk/deals", mmp
            )
        ).compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<Deals>(context,"goods/get/mdorrk/deals") {
                // Here code is the Int response code from BaseObserver. It shadows the outer
                // String code argument, which is not used inside these callbacks.
                override fun onSuccess(data: BaseData<Deals>, code: Int) {
                    view.psAPIdealMdorrkDeals(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("goods/get/mdorrk/deals", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("goods/get/mdorrk/deals", isLoading)
                }
            })
    }
}
