/*
 * Sends the promo type, shop id and source link to the link-generation endpoint and passes the
 * returned string to the view. All three parameters are put in the body on every call, and an
 * empty sourceLink is not filtered out. Progress and errors are reported under the endpoint path.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GenerateAliExpressLinkPersenter(private val context: Context, private val view: GenerateAliExpressLinkContract.View): GenerateAliExpressLinkContract.Data {

    override fun APIgenerateAliExpressLink(promoType: Int, shopId: Long, sourceLink: String) {
        val params  = mutableMapOf<String, Any>()
        params.put("promoType", promoType)
        params.put("shopId", shopId)
        params.put("sourceLink", sourceLink)

        RetorfitTools.getInstance(context).APIgenerateAliExpressLink(params)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "link/generateAliExpressLink"){
                // data.data goes straight to the view, so the view receives whatever string the
                // server returned; there is no check here for an empty value.
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    //接口请求成功后的回调
                    view.psAPIgenerateAliExpressLink(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    //接口请求失败的回调
                    view.psShowErrorMsg("link/generateAliExpressLink", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    //页面显示loading框
                    view.psShowLoading("link/generateAliExpressLink", isLoading)
                }
            })
    }

}
