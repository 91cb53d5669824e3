/*
 * Each override turns a BaseObserver callback for team/getUserBonusList into a call on
 * presenter.view; loading and error calls carry the path, and success passes only the payload.
 */
package bonus

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.BonusListBean

/**
 * Reports the team/getUserBonusList outcome to presenter.view, tagging every callback with that
 * path.
 */
class BonusListObserver(val presenter: BonusListPresenter, context: Context) : BaseObserver<BonusListBean>(context, "team/getUserBonusList") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.showError("team/getUserBonusList", code, errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        presenter.view.showLoading("team/getUserBonusList", isLoading)
    }

    override fun onSuccess(data: BaseData<BonusListBean>, code: Int) {
        // showRewards takes a nullable BonusListBean, so data.data goes through without a null
        // check, and code is not used.
        presenter.view.showRewards(data.data)
    }
}
