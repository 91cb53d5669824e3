/*
 * Routes the etcApis/getYandexTokenInfo response to the presenter's MapView, tagging errors and
 * loading state with that path.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class YandexTokenCallback(val presenter: YandexTokenPresenter, mContext: Context) : BaseObserver<Any?>(mContext, "etcApis/getYandexTokenInfo") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("etcApis/getYandexTokenInfo", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("etcApis/getYandexTokenInfo", loading)
    }

    override fun onSuccess(data: BaseData<Any?>, code: Int) {
        // A null payload becomes an empty map, so showMap always receives a map.
        presenter.view.showMap((data.data ?: emptyMap<String, String>()) as Map<String, String>)
    }
}
