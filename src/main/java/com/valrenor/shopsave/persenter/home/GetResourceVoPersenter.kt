/*
 * Fetches the home page resource blocks for one region from homePage/getResourceVo and hands them
 * to a GetResourceVoIF.View. APIgetResourceVo builds a query map, merges it into a URL with
 * mergeGetUrl, and subscribes after composing with RxHelper.observableIO2Main. The result goes to
 * one view method, a failure to another and each loading change to a third, and each is tagged
 * with the endpoint path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context
import android.provider.Settings
import android.text.TextUtils

import com.valrenor.shopsave.bean.BigHomeModelVo
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetResourceVoPersenter(context: Context, view: GetResourceVoIF.View) : GetResourceVoIF.Data {
    private val view = view
    private val context = context
    /**homePage/getResourceVo
     * regionType 为 3 时附带 idType（用户 ID，未登录时为设备 ANDROID_ID）
     * */
    override fun APIgetResourceVo(regionType: Int) {
        // regionType is always sent. With regionType 3 the map holds regionType and idType; with
        // any other value it holds regionType alone.
        val params: MutableMap<String, Any> = mutableMapOf("regionType" to regionType)
        if (regionType == 3) {
            // TextUtils.isEmpty treats both null and "" as empty, so either one takes the fallback
            // value read under the ANDROID_ID key.
            if (TextUtils.isEmpty(AppRuntimeCache.getInstance().getUserInfo(context).userId))
                params["idType"] = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID)
            else
                params["idType"] = AppRuntimeCache.getInstance().getUserInfo(context).userId
        }
        val url =mergeGetUrl(context,  "homePage/getResourceVo",params)
        RetorfitTools.getInstance(context).APIgetResourceVo(url).compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Any?>(context, "homePage/getResourceVo") {
                override fun onSuccess(data: BaseData<Any?>, code: Int) {
                    // regionType is passed back with the list so the view can tell which region a
                    // result is for. The cast checks only that data is a List: element types are
                    // erased, so a mismatched item would only show up where the view reads it.
                    view.psAPIgetResourceVo(data.data as List<BigHomeModelVo>, regionType)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("homePage/getResourceVo", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("homePage/getResourceVo", isLoading)
                }
            })
    }
}
