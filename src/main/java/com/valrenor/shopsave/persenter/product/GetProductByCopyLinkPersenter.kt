/*
 * Resolves a pasted link to a ProductBean and passes it to the view. Unlike the neighbouring
 * product requests, no URL is merged here: the non-null parameter map itself is handed to
 * RetorfitTools. The endpoint string serves only as the tag for the observer and the view
 * callbacks.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GetProductByCopyLinkPersenter(private val mContext: Context, private val mView: GetProductByCopyLinkContract.View) : GetProductByCopyLinkContract.Data {

    override fun APIgetProductByCopyLink(link:String) {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["link"] = link

        val apiFun = RetorfitTools.getInstance(mContext).APIgetProductByCopyLink(params)
        apiFun.compose(RxHelper.observableIO2Main(mContext))
            .subscribe(object :
                BaseObserver<ProductBean>(mContext,"productInfo/getProductByCopyLink") {
                override fun onSuccess(bean: BaseData<ProductBean>, code: Int) {
                    mView.psAPIgetProductByCopyLink(bean.data)
                }

                override fun onFailure(code: Int, msg: String) {
                    // Errors and loading go through the BaseView2 variants, so the view must
                    // implement psShowErrorMsg2 and psShowLoading2 rather than the unsuffixed
                    // ones.
                    mView.psShowErrorMsg2("productInfo/getProductByCopyLink", code, msg)
                }

                override fun onProgress(isloading: Boolean) {
                    mView.psShowLoading2("productInfo/getProductByCopyLink", isloading)
                }
            })
    }

}
