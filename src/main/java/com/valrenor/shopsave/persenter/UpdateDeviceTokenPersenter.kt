/*
 * Registers this device's push tokens with the server and passes the server's reply message to an
 * UpdateDeviceTokenContract.View. Unlike the mail presenters, this one sends the parameter map to
 * the service call directly rather than through mergeGetUrl. The response is composed with
 * RxHelper.observableIO2Main and observed by a BaseObserver that forwards success, failure and
 * loading to the view.
 */
package com.valrenor.shopsave.persenter

import android.content.Context
import android.provider.Settings
import android.text.TextUtils

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

import io.reactivex.Observable

class UpdateDeviceTokenPersenter(
    private val context: Context ,
    private val view: UpdateDeviceTokenContract.View
) :
    UpdateDeviceTokenContract.Data {


    /**
     * <p>
     * 更新设备token
     *
     * @param deviceToken      用户设备token
     * @param huaweiPushToken 华为推送token
     * <p>
     */
    override fun APIupdateDeviceToken(deviceToken: String ,huaweiPushToken:String) {
        // The ANDROID_ID value is read through the context's content resolver and is sent on every
        // call, whichever tokens are present.
        val androidDeviceId =
            Settings.System.getString(context.contentResolver ,
                Settings.Secure.ANDROID_ID)

        val params: MutableMap<String , String> = mutableMapOf()
        params["androidDeviceId"] = androidDeviceId
        // The contract defaults both tokens to empty strings. A caller passing only deviceToken
        // therefore sends two entries, androidDeviceId and deviceToken, and huaweiPushToken is
        // left out.
        if (!TextUtils.isEmpty(deviceToken)){
            params["deviceToken"] = deviceToken
        }
        if (!TextUtils.isEmpty(huaweiPushToken)){
            params["huaweiPushToken"] = huaweiPushToken
        }

        // The cast only widens the value type to fit the service signature and leaves the map's
        // entries unchanged.
        val observable =
            RetorfitTools.getInstance(context).APIupdateDeviceToken(params as Map<String , Any>)
                .compose(RxHelper.observableIO2Main(context))
        observable.subscribe(object : BaseObserver<String>(context ,
            "user/updateDeviceToken") {
            override fun onSuccess(
                data: BaseData<String> ,
                code: Int
            ) {
                view.psAPIupdateDeviceToken(data.data)
            }

            override fun onFailure(
                code: Int ,
                errorMsg: String
            ) {
                view.psShowErrorMsg("user/updateDeviceToken" , code , errorMsg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("user/updateDeviceToken" , isLoading)
            }
        })
    }
}
