/*
 * Sends an invite code and a new-user flag to the server and reports the result to the view. The
 * map goes to RetorfitTools and is composed with RxHelper.observableIO2Main. A BaseObserver then
 * routes success, failure and loading changes to the view, each tagged with
 * "user/post_updateIndInvitor".
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class UpdateIndInvitorPersenter(private val context: Context, private val view: UpdateIndInvitorContract.View) :
    UpdateIndInvitorContract.Data {
    override fun APIupdateIndInvitor(inviteCode: String, isNewUser: Int) {
        // Values are typed Any, so the String code and the Int flag can share one map.
        val map = mutableMapOf<String, Any>("inviteCode" to inviteCode, "isNewUser" to isNewUser)
        RetorfitTools.getInstance(context).APIupdateIndInvitor( map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "user/post_updateIndInvitor") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // Success gives the view the caller's own inviteCode alongside data.data, not
                    // a value read back from the server.
                    view.psAPIupdateIndInvitor(inviteCode, data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/post_updateIndInvitor", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("user/post_updateIndInvitor", isLoading)
                }
            })
    }
}
