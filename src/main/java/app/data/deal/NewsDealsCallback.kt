/*
 * Passes the news deals request's errors and loading state to the presenter's view, tagged with
 * the same path given to the base observer. The returned Deals goes to onNewsDealsLoaded.
 */
package app.data.deal

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Deals

class NewsDealsCallback(
    val presenter: NewsDealsPresenter,
    context: Context
) : BaseObserver<Deals>(context, "goods/news/getList") {

    override fun showError(code: Int, info: String) {
        presenter.view.onError("goods/news/getList", code, info)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.onLoading("goods/news/getList", show)
    }

    override fun onSuccess(response: BaseData<Deals>, code: Int) {
        presenter.view.onNewsDealsLoaded(response.data)
    }
}
