/*
 * Requests token information for an OAuth token and hands the outcome to a
 * GetYandexTokenInfoIF.View. A one-entry parameter map becomes a request address through
 * mergeGetUrl. A BaseObserver then forwards failure, loading state and the response body to the
 * view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * @des 视图代理类,用来实现接口回调并且传递给p的View层
 */

class GetYandexTokenInfoPersenter(private val context: Context, private val view: GetYandexTokenInfoIF.View) :
    GetYandexTokenInfoIF.Data {

    /**etcApis/getYandexTokenInfo 获取token信息
     * @param oauthToken oauth认证token
     */
    override fun APIgetYandexTokenInfo(oauthToken: String) {
        // Unlike the other presenters in this package, which hand their map straight to
        // RetorfitTools, this one first passes it through mergeGetUrl along with the endpoint
        // path.
        val map = mutableMapOf<String, Any>()
        map["oauthToken"] = oauthToken
        RetorfitTools.getInstance(context)
            .APIgetYandexTokenInfo(mergeGetUrl(context, "etcApis/getYandexTokenInfo",map))
            .compose(RxHelper.observableIO2Main(context)!!)
            .subscribe(object : BaseObserver<Any?>(context, "etcApis/getYandexTokenInfo") {

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("etcApis/getYandexTokenInfo", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("etcApis/getYandexTokenInfo", isLoading)
                }

                override fun onSuccess(data: BaseData<Any?>, code: Int) {
                    // The body arrives typed as Any? and is narrowed to a string-keyed map before
                    // the view receives it.
                    view.psAPIgetYandexTokenInfo(data.data as Map<String,Any>)
                }
            })
    }
}
