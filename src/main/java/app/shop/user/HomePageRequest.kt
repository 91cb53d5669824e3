/*
 * Observer for the homePage/getModelVo_V2_0 path that forwards error, loading and success
 * unchanged to a HomePageView typed for a list of HomeBean.
 */
package app.shop.user

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.HomeBean

class HomePageRequest(val view: HomePageView<List<HomeBean>>, context: Context):
    BaseObserver<List<HomeBean>>(context, "homePage/getModelVo_V2_0"){
    override fun showError(code: Int, errorMsg: String) {
        view.showError(code,errorMsg)
    }

    override fun showLoading(isLoading: Boolean) {
        view.showLoading(isLoading)
    }

    override fun onSuccess(data: BaseData<List<HomeBean>>, code: Int) {
        // The whole BaseData wrapper is passed on, not just data.data.
        view.onSuccess(data)
    }
}
