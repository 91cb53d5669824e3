package app.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.ProDescBean

/**
 * 描述: 获取大家都在选中页回调
 */
class SelectDescCallback(private val selectPresenter: SelectPresenter, context: Context):BaseObserver<List<ProDescBean>>(context, "self/select/desc") {
    override fun showError(errorCode: Int, errorMsg: String) {
        selectPresenter.view.showError("self/select/desc", errorCode, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        selectPresenter.view.showLoading("self/select/desc", show)
    }

    override fun onSuccess(data: BaseData<List<ProDescBean>>, code: Int) {
        // The list goes to the view as parsed (null when the answer has no data); each element is
        // one description row of the product (category name and tag).
        selectPresenter.view.showSelectDesc(data.data)
    }
}
