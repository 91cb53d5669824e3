/*
 * Fetches income data for one user and shows it in a MyIncomeView. getMyIncome puts userId in a
 * one-entry map and passes it with the path through appendQueryParams. It then subscribes a
 * BaseObserver that forwards loading, errors and the MyIncomeBean.
 */
package app.account

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MyIncomeBean

class MyIncomePresenter(val context: Context,val view: MyIncomeView) {
    fun getMyIncome(userId: String) {
        // Inferred as MutableMap<String, String>. userId is added whatever its value, with no
        // empty check, unlike keyWord in MyTeamListPresenter.
        val params = mutableMapOf(
                "userId" to userId
        )
        ContextBinder.bindContext(context, "context", context,
                ApiServiceFactory.getService(context).getMyIncome(
                        CommonUtils.appendQueryParams(context,"userAmount/getMyIncome", params)
                )
        ).subscribe(object : BaseObserver<MyIncomeBean>(context,"userAmount/getMyIncome") {
            override fun showLoading(show: Boolean) {
                view.psShowLoading("userAmount/getMyIncome",show)
            }

            override fun showError(code: Int, errorMsg: String) {
               view.psShowErrorMsg("userAmount/getMyIncome",code,errorMsg)
            }

            override fun onSuccess(data: BaseData<MyIncomeBean>, code: Int) {
                view.showMyIncome(data.data)
            }

        })
    }
}
