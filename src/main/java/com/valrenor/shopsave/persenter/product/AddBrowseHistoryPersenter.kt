/*
 * Posts one product id to the browsing-history endpoint and relays the outcome to the view. The
 * request is composed with RxHelper.observableIO2Main before it is subscribed. Each of the three
 * observer callbacks passes the same endpoint path, so the view can tell which request a loading
 * or error event belongs to.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class AddBrowseHistoryPersenter(private val context: Context, private val view: AddBrowseHistoryConract.View): AddBrowseHistoryConract.Data {

    override fun APIaddBrowseHistory(productId: Long) {
        val params  = mutableMapOf<String, Any>()
        params.put("productId", productId)

        // A new observer is subscribed on every call, so repeated calls for the same product send
        // repeated requests, and nothing here removes duplicates.
        RetorfitTools.getInstance(context).APIaddBrowseHistory(params)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "productBrowsingHistory/post_addHistory"){
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    //接口请求成功后的回调
                    view.psAPIaddBrowseHistory(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    //接口请求失败的回调
                    view.psShowErrorMsg("productBrowsingHistory/post_addHistory", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    //页面显示loading框
                    view.psShowLoading("productBrowsingHistory/post_addHistory", isLoading)
                }
            })
    }

}
