/*
 * Posts a message event to system/messageCallBack. The supplied fastjson fields gain the action
 * type, user id, stored country code and a fixed device type. The string reply goes to the view,
 * and failures and loading state go to its shared handlers, tagged by path.
 */
package com.valrenor.shopsave.persenter.gz

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.utils.Jlog
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

import unnamed.SharedPrefsUtil

class MessageCallBackPersenter(private val context: Context, private val view: MessageCallBackIF.View) : MessageCallBackIF.Data {

    override fun APImessageCallBack(transferField: JSONObject?, action_type: Int) {
        // A null payload ends the call here, so no request is made and the view gets no callback.
        if (transferField==null){
            Jlog.e("PushHelp", "上报push数据为null")
            return;
        }
        // fastjson's JSONObject implements Map, so this cast exposes the caller's own object. The
        // four puts below add to or overwrite its keys; for example, an incoming action_type is
        // replaced by the argument.
        val map: MutableMap<String, Any> = transferField as MutableMap<String, Any>
        map["action_type"] = action_type
        map["user_id"] = AppRuntimeCache.getInstance().getUserInfo(context).userId
        map["country"] = SharedPrefsUtil.getCountry(context).isoCode2
        map["device_type"] = 1
        RetorfitTools.getInstance(context)
                .APImessageCallBack(map.toMutableMap())
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, "system/messageCallBack") {

                    override fun onSuccess(responsData: BaseData<String>, code: Int) {
                        view.psAPImessageCallBack(responsData.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("system/messageCallBack", code,errorMsg)
                    }

                    override fun onProgress(status: Boolean) {
                        view.psShowLoading("system/messageCallBack", status)
                    }

                })
    }

}
