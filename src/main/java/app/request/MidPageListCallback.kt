/*
 * Observer for the mid-page product list request. It reports through the view of the given
 * MidPagePresenter: errors and loading state are tagged with the endpoint name, and the
 * MidPageListBean payload goes to showMidPageList.
 */
package app.request

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MidPageListBean

/**
 * 描述: 获取中间页商品回调
 */
class MidPageListCallback(private val midPagePresenter: MidPagePresenter, context: Context):BaseObserver<MidPageListBean>(context, "midPageSelf/getMidPageSelfProductListNew") {
    override fun showError(errorCode: Int, errorMsg: String) {
        midPagePresenter.view.showError("midPageSelf/getMidPageSelfProductListNew", errorCode, errorMsg)
    }

    override fun showLoading(show: Boolean) {
        midPagePresenter.view.showLoading("midPageSelf/getMidPageSelfProductListNew", show)
    }

    override fun onSuccess(data: BaseData<MidPageListBean>, code: Int) {
        midPagePresenter.view.showMidPageList(data.data)
    }
}
