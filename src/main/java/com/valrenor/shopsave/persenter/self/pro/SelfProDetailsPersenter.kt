/*
 * Loads one product's details from self/product/details and passes the SelfProductBean to the
 * view. The product id is the only parameter. After mergeGetUrl combines it with the path, the
 * RetorfitTools call is composed with RxHelper's transformer. A BaseObserver then forwards the
 * result, errors and loading state to the view, each tagged with the path.
 */
package com.valrenor.shopsave.persenter.self.pro

import android.content.Context

import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfProDetailsPersenter : SelfProDetailsIF.Data {

    private val view : SelfProDetailsIF.View

    private val context : Context

    constructor(context: Context, view: SelfProDetailsIF.View) {
        this.view = view
        this.context = context
    }

    override fun APIselfProDetails(productId: Long) {


        val api_url = "self/product/details"
        val params = mutableMapOf<String, Any>()
        params["productId"] = productId

        val baseLinkUrl = mergeGetUrl(context, api_url, params)

        RetorfitTools.getInstance(context).APIselfProDetails(baseLinkUrl)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<SelfProductBean>(context,api_url){
                override fun onSuccess(data: BaseData<SelfProductBean>, code: Int) {
                    // The bean is forwarded as is and may be null, so the view must cope with a
                    // missing product.
                    view.psAPIselfProDetails(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg(api_url,code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(api_url, isLoading)
                }

            })
    }
}
