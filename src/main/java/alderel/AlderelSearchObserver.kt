/*
 * Relays the nations/alderelSearch result to the SearchPresenter's view. Errors and loading
 * changes go to the view's callbacks tagged with the endpoint, and a successful payload goes to
 * onSearchResult.
 */
package alderel

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.AlderelStoreBean

class AlderelSearchObserver(
    private val presenter: SearchPresenter,
    context: Context
) : BaseObserver<Any?>(context, "nations/alderelSearch") {
    override fun showError(code: Int, msg: String) {
        presenter.view.onApiError("nations/alderelSearch", code, msg)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.setLoading("nations/alderelSearch", show)
    }

    override fun onSuccess(data: BaseData<Any?>, code: Int) {
        // Only the List part of this cast is checked, not the elements; a non-list payload throws
        // inside BaseObserver.onNext's try.
        @Suppress("UNCHECKED_CAST")
        presenter.view.onSearchResult(data.data as List<AlderelStoreBean>?)
    }
}
