/*
 * Routes the country/getCountryAttrPhone response to the presenter's view. Errors and loading
 * state are tagged with that path, and the untyped payload is cast to a CountryPhoneBean list.
 */
package app.account

import com.valrenor.shopsave.bean.CountryPhoneBean

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class CountryAttrPhoneCallback(val presenter: CountryAttrPhonePresenter, mContext: Context) : BaseObserver<Any?>(mContext, "country/getCountryAttrPhone") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("country/getCountryAttrPhone", code, errorMsg)}
    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("country/getCountryAttrPhone", loading)}
    override fun onSuccess(data: BaseData<Any?>, code: Int) {
        // Because of erasure, this cast does not check element types; a wrong element type only
        // surfaces when an element is read.
        presenter.view.showCountryPhones(data.data as List<CountryPhoneBean>)}
}
