/*
 * Receives the dict/getActivityAward response and forwards the loading state, errors and the award
 * list to the presenter's view. Each error and loading call is tagged with the endpoint path so
 * the view can tell this request apart from others.
 */
package app.presenter2

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.RewardH5Bean

class ActivityAwardCallback(private val presenter: ActivityAwardPresenter, context: Context) : BaseObserver<List<RewardH5Bean>>(context, "dict/getActivityAward") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.onRequestError("dict/getActivityAward", code, errorMsg)
    }

    override fun showLoading(isShow: Boolean) {
        presenter.view.onRequestLoading("dict/getActivityAward", isShow)
    }

    override fun onSuccess(baseBean: BaseData<List<RewardH5Bean>>, responseCode: Int) {
        presenter.view.onActivityAwardResult(baseBean.data as List<*>)
    }

}
