/*
 * Sends the invite code, share link and mark to dict/getUserShareContent and passes the returned
 * InviteFriendsBean to a GetUserShareContentContract.View. Unlike the other presenters here, it
 * hands the parameter map to RetorfitTools as-is instead of passing it through mergeGetUrl. Errors
 * and loading state are forwarded under the same path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.InviteFriendsBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GetUserShareContentPersenter(context: Context,view:GetUserShareContentContract.View):GetUserShareContentContract.Data {
    private val view=view
    private val context=context
    override fun APIgetUserShareContent(inviteCode: String, shareLink: String, mark: Int) {
        // All three keys are always present. mark arrives as 0 when the caller relies on the
        // contract's default.
        val map= mutableMapOf<String,Any>(Pair("inviteCode",inviteCode),Pair("shareLink",shareLink),Pair("mark",mark))
        RetorfitTools.getInstance(context).APIgetUserShareContent(map).compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<InviteFriendsBean>(context,"dict/getUserShareContent"){
                override fun onSuccess(data: BaseData<InviteFriendsBean>, code: Int) {
                    view.psAPIgetUserShareContent(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("dict/getUserShareContent",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("dict/getUserShareContent",isLoading)
                }
            })
    }
}
