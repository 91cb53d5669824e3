/*
 * Requests one page of the team list from team/getMyTeamList with search and sort types and hands
 * the TeamListBean, any error or the loading flag to the view. Unlike GetMyInvitationPersenter, no
 * user id is passed.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.TeamListBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetMyTeamListPersenter(private val context: Context, private val view: GetMyTeamListContract.View):GetMyTeamListContract.Data {
    /**
     * keyWord has no default in this override; callers still get the empty default declared in
     * GetMyTeamListContract.Data.
     */
    override fun APIgetMyTeamList(
        pageNum: Int,
        pageSize: Int,
        searchType: Int,
        sortType: Int,
        keyWord: String

    ) {
        val paramerterMap = mutableMapOf<String, Any>()
        paramerterMap.put("pageNum", pageNum)
        paramerterMap.put("pageSize", pageSize)
        paramerterMap.put("searchType", searchType)
        paramerterMap.put("sortType", sortType)

        // An empty keyWord is left out of the query while any other text, even spaces, is sent as
        // is; page 2, size 10 with no keyword sends just the four numeric parameters.
        if(keyWord.length>0){
            paramerterMap.put("keyWord", keyWord)
        }


        RetorfitTools.getInstance(context)
            .APIgetMyTeamList(mergeGetUrl(context, "team/getMyTeamList",paramerterMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<TeamListBean>(context, "team/getMyTeamList") {
                override fun onSuccess(data: BaseData<TeamListBean>, code: Int) {
                    view.psAPIgetMyTeamList( data.data)

                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("team/getMyTeamList", code, errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading( "team/getMyTeamList", isLoading)
                }
            })
    }
}
