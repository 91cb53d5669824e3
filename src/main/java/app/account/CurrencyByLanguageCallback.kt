/*
 * Routes the country/getCurrencyByLanguage response to the presenter's view. Errors and loading
 * state are tagged with that path, and the untyped payload is cast to a Currency list for
 * showCurrencies.
 */
package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Currency

class CurrencyByLanguageCallback(val presenter: CurrencyByLanguagePresenter, mContext: Context) : BaseObserver<Any?>(mContext, "country/getCurrencyByLanguage") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("country/getCurrencyByLanguage", code, errorMsg)}
    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("country/getCurrencyByLanguage", loading)}
    override fun onSuccess(data: BaseData<Any?>, code: Int) {
        presenter.view.showCurrencies(data.data as List<Currency>)}
}
