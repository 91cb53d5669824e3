/*
 * Requests one page of deals for a category and hands the result to a view. The four arguments go
 * into a parameter map, which mergeGetUrl combines with the "goods/get/categoryId" path. The
 * returned Observable is composed with RxHelper.observableIO2Main and subscribed by a BaseObserver
 * whose callbacks forward success, failure and loading state to the view, each tagged with that
 * same path string.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context

import com.valrenor.shopsave.bean.Deals
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class DealBycategoryIdPersenter(private val context: Context, private val view: DealBycategoryIdIF.View) :
    DealBycategoryIdIF.Data {

    override fun APIdealBycategoryId(categoryId: Long, pageNum: Int, pageSize: Int, status: Int) {
        // All four values are always put in, with no filtering of negative or zero values, unlike
        // the list presenter.
        val mmp = mutableMapOf<String, Any>()

        mmp["categoryId"] = categoryId
        mmp["pageNum"] = pageNum
        mmp["pageSize"] = pageSize
        mmp["status"] = status


        RetorfitTools.getInstance(context).APIdealBycategoryId(
            mergeGetUrl(context, 

                "goods/get/categoryId", mmp
            )
        ).compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<Deals>(context,"goods/get/categoryId") {
                override fun onSuccess(data: BaseData<Deals>, code: Int) {
                    view.psAPIdealBycategoryId(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("goods/get/categoryId",  code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("goods/get/categoryId",  isLoading)
                }
            })
    }
}
