/*
 * Fetches details of one team member and shows the TeamBean in a TeamView. getTeamUserDetail puts
 * userUUid in a one-entry map and passes it with the path through appendQueryParams. It then
 * subscribes a BaseObserver that forwards loading, errors and the result.
 */
package app.account

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.TeamBean

class TeamUserDetailPresenter(val context: Context,val view: TeamView) {
    fun getTeamUserDetail(userUUid: String) {
        // The key keeps the parameter's exact spelling, userUUid; changing its case changes the
        // key that is sent.
        val params = mutableMapOf(
                "userUUid" to userUUid
        )
        ContextBinder.bindContext(context, "context", context,
                ApiServiceFactory.getService(context).getTeam(
                        CommonUtils.appendQueryParams(context,"team/getTeamUserDetail", params)
                )
        ).subscribe(object : BaseObserver<TeamBean>(context,"team/getTeamUserDetail") {
            override fun showLoading(show: Boolean) {
                view.psShowLoading("team/getTeamUserDetail",show)
            }

            override fun showError(code: Int, errorMsg: String) {
               view.psShowErrorMsg("team/getTeamUserDetail",code,errorMsg)
            }

            override fun onSuccess(data: BaseData<TeamBean>, code: Int) {
                view.showTeam(data.data)
            }

        })
    }
}
