/*
 * Observer for the similar products request. It reports through the view of the given
 * ResemblancePresenter: errors and loading state are tagged with the endpoint name, and the paged
 * SelfProductBean result goes to showResemblanceList as one BasePageData.
 */
package app.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SelfProductBean

/**
 * 描述: 相似商品列表回调
 */
class ResemblanceListCallback(private val resemblancePresenter: ResemblancePresenter, context: Context): BaseObserver<BasePageData<SelfProductBean>>(context, "self/product/resemblance") {
    override fun showError(errorCode: Int, errorMsg: String) {
        resemblancePresenter.view.showError("self/product/resemblance", errorCode, errorMsg)
    }
    override fun showLoading(show: Boolean) {
        resemblancePresenter.view.showLoading("self/product/resemblance", show)
    }
    override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, code: Int) {
        resemblancePresenter.view.showResemblanceList(data.data)
    }
}
