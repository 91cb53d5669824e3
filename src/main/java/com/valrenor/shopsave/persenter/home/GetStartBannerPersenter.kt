/*
 * Requests the start banner from homePage/getStartBanner and delivers the StartAdBean to a
 * GetStartBannerIF.View. The only query parameter is idType. It comes from the cached user's
 * userId or, when that is empty, from the value stored under ANDROID_ID. Failures and loading
 * changes go to the view's BaseView methods under the same path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context
import android.provider.Settings
import android.text.TextUtils

import com.valrenor.shopsave.bean.StartAdBean
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetStartBannerPersenter(context:Context, view:GetStartBannerIF.View): GetStartBannerIF.Data {
    private val context = context
    private val view = view
    override fun APIgetStartBanner(idType: String) {
        // Read on every call rather than in the constructor, so a login or logout after the
        // presenter was built changes the idType that is sent.
        val userId= AppRuntimeCache.getInstance().getUserInfo(context).userId
        val map= mutableMapOf(Pair("idType",if (TextUtils.isEmpty(userId)) Settings.System.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID) else userId))
        RetorfitTools.getInstance(context).APIgetStartBanner(mergeGetUrl(context, "homePage/getStartBanner",map)).compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<StartAdBean>(context,"homePage/getStartBanner") {
                override fun onSuccess(data: BaseData<StartAdBean>, code: Int) {
                    // data.data goes to the view as-is, with no null check here.
                    view.psAPIgetStartBanner(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    // The endpoint path tags this request in the view's shared error and loading
                    // handlers.
                    view.psShowErrorMsg("homePage/getStartBanner", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("homePage/getStartBanner", isLoading)
                }
            })
    }
}
