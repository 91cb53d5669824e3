/*
 * Fetches the team detail for one userUUid and reports it to a GetTeamUserDetailContract.View. The
 * id goes into a one-entry query map for mergeGetUrl, and the request is composed with
 * RxHelper.observableIO2Main. A BaseObserver then forwards the result, errors and loading state to
 * the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.TeamBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetTeamUserDetailPersenter(private val context: Context, private val view: GetTeamUserDetailContract.View) : GetTeamUserDetailContract.Data {
    override fun APIgetTeamUserDetail(userUUid:String) {
        val map = mutableMapOf<String,Any>()
        map.put("userUUid",userUUid)
        RetorfitTools.Companion.getInstance(context)
            .APIgetTeamUserDetail(mergeGetUrl(context,"team/getTeamUserDetail",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<TeamBean>(context,"team/getTeamUserDetail"){
                override fun onSuccess(data: BaseData<TeamBean>, code: Int) {
                    view.psAPIgetTeamUserDetail(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    // The endpoint path is passed as the first argument, so a view that runs
                    // several requests can tell which one failed or is loading.
                    view.psShowErrorMsg("team/getTeamUserDetail",code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("team/getTeamUserDetail",isLoading)
                }
            })
    }
}
