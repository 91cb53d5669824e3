/*
 * Observer for the add-browsing-history request that hands its error, loading and success
 * callbacks to the view of a HistoryPresenter, each tagged with the endpoint path.
 */
package app.shop.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

/**
 * 添加浏览记录回调.
 */
class AddHistoryCallback(
    private val presenter: HistoryPresenter, context: Context
) : BaseObserver<String>(context, "productBrowsingHistory/post_addHistory") {


    override fun showError(code: Int, errorMsg: String) {
        presenter.view.onRequestFailed("productBrowsingHistory/post_addHistory", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.onLoadingChanged("productBrowsingHistory/post_addHistory", loading)
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        // Only the response string is passed on, because this callback holds no product id.
        presenter.view.onHistoryAdded(data.data)
    }
}
