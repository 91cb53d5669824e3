/*
 * Relays BaseObserver's loading, error and success callbacks for team/getUserBonus to
 * presenter.view, adding the request path to loading and error calls.
 */
package bonus

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.BonusBean

/**
 * Reports the team/getUserBonus outcome to presenter.view, tagging every callback with that path.
 */
class BonusObserver(val presenter: BonusPresenter, context: Context) : BaseObserver<BonusBean>(context, "team/getUserBonus") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.showError("team/getUserBonus", code, errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        presenter.view.showLoading("team/getUserBonus", isLoading)
    }

    override fun onSuccess(data: BaseData<BonusBean>, code: Int) {
        // showBonus takes a nullable BonusBean, so data.data passes without a null check, and code
        // is unused.
        presenter.view.showBonus(data.data)
    }
}
