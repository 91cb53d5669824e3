/*
 * Logs the user out on the server and passes the returned message to a PostAppLogoutContract.View.
 * Unlike the other presenters here, it hands a body map straight to RetorfitTools.APIpostAppLogout
 * instead of a URL from mergeGetUrl. It then composes RxHelper.observableIO2Main and subscribes a
 * BaseObserver that forwards the message, errors and loading state to the view under the
 * user/post_app_logout tag.
 */
package com.valrenor.shopsave.persenter.user

import android.content.Context
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 * 退出登录
 *
 * @property context
 * @property view
 * @constructor
 */
class PostAppLogoutPersenter(private val context: Context, private val view: PostAppLogoutContract.View) : PostAppLogoutContract.Data {
    /**
     * 退出登录
     *
     * @param deviceType 设备类型，值为：android
     */
    override fun APIpostAppLogout(deviceType:String) {

        // The body holds the fixed deviceType value "android".
        val body = mutableMapOf<String,String>(
                "deviceType" to "android"
        )

        RetorfitTools.getInstance(context).APIpostAppLogout(body)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, "user/post_app_logout") {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        view.psAPIpostAppLogout(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("user/post_app_logout", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("user/post_app_logout", isLoading)
                    }

                })
    }
}
