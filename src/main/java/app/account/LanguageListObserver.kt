package app.account

import android.content.Context
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Language

/**
 * Passes the language list of "country/getLanguageByCountry" to the presenter's view; error and loading events carry
 * the same path.
 */
class LanguageListObserver(val presenter: ProfilePresenter, mContext: Context) : BaseObserver<List<Language>?>(mContext, "country/getLanguageByCountry") {
    override fun showError(code: Int, errorMsg: String) {
        presenter.view.psShowErrorMsg("country/getLanguageByCountry", code, errorMsg)
    }

    override fun showLoading(loading: Boolean) {
        presenter.view.psShowLoading("country/getLanguageByCountry", loading)
    }

    override fun onSuccess(data: BaseData<List<Language>?>, code: Int) {
        presenter.view.showLanguages(data.data)
    }
}
