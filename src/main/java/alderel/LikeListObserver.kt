/*
 * Delivers the nations/likeCampaignList response to the LikeListPresenter's view, sending errors
 * and loading changes through the endpoint-tagged view callbacks.
 */
package alderel

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.AlderelStoreBean

class LikeListObserver(
    private val presenter: LikeListPresenter,
    context: Context
) : BaseObserver<Any?>(context, "nations/likeCampaignList") {
    override fun showError(code: Int, msg: String) {
        presenter.view.onApiError("nations/likeCampaignList", code, msg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.setLoading("nations/likeCampaignList", show)
    }

    override fun onSuccess(data: BaseData<Any?>, code: Int) {
        // Unchecked cast: only List is verified, not its elements; a non-list payload throws and
        // is handled by BaseObserver.onNext's catch.
        @Suppress("UNCHECKED_CAST")
        presenter.view.showLikeList(data.data as List<AlderelStoreBean>?)
    }
}
