/*
 * Sends a source link to the short-link endpoint and hands the resulting string to the view
 * together with the caller's type. Only sourceLink goes into the request. type stays local and is
 * captured by each observer, so overlapping calls with different types each get their own type
 * back.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GenerateShotLinkPersenter(private val context: Context, private val view: GenerateShotLinkContract.View): GenerateShotLinkContract.Data {

    override fun APIgenerateShotLink(sourceLink: String, type: Int) {
        val params  = mutableMapOf<String, Any>()
        // type is not added to the map; it reaches the view only through onSuccess.
        params.put("sourceLink", sourceLink)

        RetorfitTools.getInstance(context).APIgenerateShotLink(params)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "link/generateShortLink"){
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    //接口请求成功后的回调
                    view.psAPIgenerateShotLink(data.data, type)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    //接口请求失败的回调
                    view.psShowErrorMsg("link/generateShortLink", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    //页面显示loading框
                    view.psShowLoading("link/generateShortLink", isLoading)
                }
            })
    }

}
