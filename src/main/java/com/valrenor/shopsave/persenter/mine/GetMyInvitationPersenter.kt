/*
 * Requests one page of a user's invitations from team/getMyInvitation and returns the
 * TeamListBean, an error or the loading flag to the view. Paging values are sent as given, and the
 * condition filter is added only when it has text.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import android.text.TextUtils
import com.valrenor.shopsave.bean.TeamListBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetMyInvitationPersenter(private val context: Context, private val view: GetMyInvitationContract.View):GetMyInvitationContract.Data {
    override fun APIgetMyInvitation(
        userUUid: String,
        condition: String,
        searchType: Int,
        pageNum: Int,
        pageSize: Int
    ) {
        val paramerterMap = mutableMapOf<String, Any>()
        paramerterMap.put("userUUid", userUUid)
        paramerterMap.put("searchType", searchType)
        paramerterMap.put("pageNum", pageNum)
        paramerterMap.put("pageSize", pageSize)
        // An empty condition leaves the key out of the query rather than sending it blank; a
        // whitespace-only one is still sent, since TextUtils.isEmpty checks only for null or zero
        // length.
        if(!TextUtils.isEmpty(condition)){
            paramerterMap.put("condition", condition)
        }

        // The path string is repeated in four places here; keep them in step.
        RetorfitTools.getInstance(context)
            .APIgetMyInvitation(mergeGetUrl(context, "team/getMyInvitation",paramerterMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<TeamListBean>(context, "team/getMyInvitation") {
                override fun onSuccess(data: BaseData<TeamListBean>, code: Int) {
                    view.psAPIgetMyInvitation( data.data)

                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("team/getMyInvitation", code, errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading( "team/getMyInvitation", isLoading)
                }
            })
    }
}
