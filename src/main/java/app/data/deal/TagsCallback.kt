package app.data.deal

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.DealFilterTagBean

/**
 * The element type of the list is unchecked, so the data reaches showTags exactly as received.
 */
class TagsCallback(
    val presenter: TagsPresenter,
    context: Context
) : BaseObserver<List<*>>(context, "goods/get/tags") {

    override fun showError(code: Int, info: String) {
        presenter.view.showError("goods/get/tags", code, info)
    }

    override fun showLoading(show: Boolean) {
        presenter.view.showLoading("goods/get/tags", show)
    }

    override fun onSuccess(response: BaseData<List<*>>, code: Int) {
        presenter.view.showTags(response.data as MutableList<DealFilterTagBean>?)
    }
}
