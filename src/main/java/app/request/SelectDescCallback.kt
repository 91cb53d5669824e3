package app.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SelfProductBean

/**
 * 描述: 获取大家都在选中页回调
 */
class SelectDescCallback(private val selectPresenter: SelectPresenter, context: Context):BaseObserver<List<*>>(context, "self/select/desc") {
    override fun showError(errorCode: Int, errorMsg: String) {
        selectPresenter.view.showError("self/select/desc", errorCode, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        selectPresenter.view.showLoading("self/select/desc", show)
    }

    override fun onSuccess(data: BaseData<List<*>>, code: Int) {
        // The cast is unchecked, so elements are not verified here. A non-SelfProductBean element
        // fails only later, when the view reads it.
        selectPresenter.view.showSelectDesc(data.data as List<SelfProductBean>)
    }
}
