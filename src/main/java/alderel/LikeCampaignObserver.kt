/*
 * Reports the outcome of a nations/likeCampaign call to the LikePresenter's view, passing the
 * returned string together with the list position the observer was built with.
 */
package alderel

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class LikeCampaignObserver (
    private val presenter: LikePresenter,
    private val position: Int,
    context: Context
) : BaseObserver<String?>(context, "nations/likeCampaign") {
    override fun showError(code: Int, msg: String) {
        presenter.view.onApiError("nations/likeCampaign", code, msg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.setLoading("nations/likeCampaign", show)
    }

    override fun onSuccess(data: BaseData<String?>, code: Int) {
        // position is fixed at construction, so each like request needs its own observer to report
        // the right row.
        presenter.view.onLikeSuccess(data.data, position)
    }
}
