/*
 * Submits push switch settings: the whole list is wrapped under one "list" key, posted through the
 * shared Retrofit client on an IO-to-main stream, and success, failure and loading are relayed to
 * the view tagged "user/updatePushStatus".
 */
package com.valrenor.shopsave.persenter.user

import android.content.Context

import com.valrenor.shopsave.bean.PushSwitchBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class UpdatePushStatusPersenter constructor(private val context: Context, private val view: UpdatePushStatusIF.View): UpdatePushStatusIF.Data {


    override fun APIupdatePushStatus(list: List<PushSwitchBean>) {
        // The list is put in as is, with no filtering, so an empty list still makes a request
        // carrying an empty "list" entry.
        val map = mutableMapOf<String,Any>(
            "list" to list
        )
        RetorfitTools.getInstance(context).APIupdatePushStatus(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "user/updatePushStatus") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIupdatePushStatus(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/updatePushStatus",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("user/updatePushStatus",isLoading)
                }
            })
    }
}
