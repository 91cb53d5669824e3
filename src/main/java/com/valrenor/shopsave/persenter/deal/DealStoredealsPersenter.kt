/*
 * Requests one page of deals for a store and passes it to the view. The store, status and paging
 * values are always placed in the map with no range checks, and mergeGetUrl combines that map with
 * "goods/get/storedeals". The Observable, composed with RxHelper.observableIO2Main, is subscribed
 * by a BaseObserver whose callbacks forward success, errors and loading state to the view.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context

import com.valrenor.shopsave.bean.Deals
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class DealStoredealsPersenter(private val context: Context, private val view: DealStoredealsIF.View) :
    DealStoredealsIF.Data {


    override fun APIdealStoredeals(dealstore: String, status: Int, pageNum: Int, pageSize: Int) {
        val mmp = mutableMapOf<String, Any>()

        mmp["dealstore"] = dealstore
        // status is sent even when it is negative, unlike the list presenter, which drops a status
        // below zero.
        mmp["status"] = status
        mmp["pageNum"] = pageNum
        mmp["pageSize"] = pageSize

        RetorfitTools.getInstance(context).APIdealStoredeals(
            mergeGetUrl(context, 
                "goods/get/storedeals", mmp
            )
        ).compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<Deals>(context,"goods/get/storedeals") {
                override fun onSuccess(data: BaseData<Deals>, code: Int) {
                    view.psAPIdealStoredeals(data.data)

                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("goods/get/storedeals", code, errorMsg)

                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("goods/get/storedeals", isLoading)
                }
            })
    }
}
