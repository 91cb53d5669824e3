/*
 * Fetches home tabs of a given type from app/home/tab and reports the list to ApiCallback together
 * with the caller's isMore flag, which is never sent to the server and is only echoed back. The
 * observable is bound to the context before subscribing, and loading and error callbacks are
 * forwarded tagged with the path.
 */
package presenter

import android.content.Context

import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver

import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.HomeTabBean

class HomeTabPresenter(@JvmField val context: Context, @JvmField val view: ApiCallback) {

    fun getHomeTabs(type: Int, isMore: Boolean = false) {
        val observable = ApiServiceFactory.getService(context)
            .getHomeTabs(CommonUtils.appendQueryParams(context,
                "app/home/tab", mutableMapOf(Pair("type", type))))
        ContextBinder.bindContext(context, "context", context, observable).subscribe(object : BaseObserver<MutableList<HomeTabBean>>(context,
                "app/home/tab") {
                override fun showLoading(isLoading: Boolean) {
                    view.onLoading("app/home/tab", isLoading)
                }

                override fun showError(code: Int, errorMsg: String) {
                    view.onError("app/home/tab", code, errorMsg)
                }

                override fun onSuccess(data: BaseData<MutableList<HomeTabBean>>, code: Int) {
                    view.onHomeTabs(data.data, isMore)
                }
            })
    }
}
