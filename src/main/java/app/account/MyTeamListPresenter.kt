/*
 * Fetches one page of team members and shows the TeamListBean in a TeamListView. getMyTeamList
 * builds the paging, search and sort parameters and adds a keyword only when one is given. The
 * request and all its callbacks are routed under one path string.
 */
package app.account

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.TeamListBean

/**
 * Each call fetches one page of team members, sorted and optionally filtered (keyWord defaults
 * to empty).
 */
class MyTeamListPresenter(val context: Context,val view: TeamListView):SearchView {

    fun getMyTeamList(pageNum: Int, pageSize: Int, searchType: Int, sortType: Int, keyWord: String = "") {
        // Declared as Map<String, Any> so the String keyWord can be added later beside the Int
        // values.
        val params = mutableMapOf<String, Any>(
                "pageNum" to pageNum,
                "pageSize" to pageSize,
                "searchType" to searchType,
                "sortType" to sortType
        )
        // An empty keyWord leaves the key out: keyWord "" sends four entries, while keyWord "ab"
        // sends five.
        if(keyWord.length>0){
            params["keyWord"] = keyWord
        }
        ContextBinder.bindContext(context, "context", context,
                ApiServiceFactory.getService(context).getTeamList(
                        CommonUtils.appendQueryParams(context,"team/getMyTeamList", params)
                )
        ).subscribe(object : BaseObserver<TeamListBean>(context,"team/getMyTeamList") {
            override fun showLoading(show: Boolean) {
                view.psShowLoading("team/getMyTeamList",show)
            }

            override fun showError(code: Int, errorMsg: String) {
               view.psShowErrorMsg("team/getMyTeamList",code,errorMsg)
            }

            override fun onSuccess(data: BaseData<TeamListBean>, code: Int) {
                view.showTeamList(data.data)
            }

        })
    }
}
