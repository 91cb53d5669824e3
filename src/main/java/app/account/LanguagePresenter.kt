/*
 * Sends the user's chosen language, currency or both to the server and passes the updated
 * configuration to a LocalConfigUpdateView. Loading and errors are reported under the endpoint
 * path.
 */
package app.account

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.Language
import com.valrenor.shopsave.bean.LocalConfigurationBean

/**
 * 保存用户语言和币种逻辑
 */
class LanguagePresenter(val context: Context, val view: LocalConfigUpdateView) {
    fun saveLanguageCurrency(chooseLanguage: Language?, chooseCurrency: Currency?) {
        // Only non-null choices become parameters. A Language with code "en" and a null currency
        // give just lang=en. With both null the map is empty, and the request is still sent.
        val map = mutableMapOf<String, String>()
        chooseLanguage?.also {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            map.put("lang", it.code)
        }
        chooseCurrency?.also {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            map.put("currency", it.code)
        }
        // The parameters travel in the query that appendQueryParams builds with the endpoint path,
        // not in a request body.
        ApiServiceFactory.getService(context)
                .getLocalSettings(
                        CommonUtils.appendQueryParams(context, "country/updateUserLanguageOrCurrency", map)
                )
                .compose(LifecycleBinder(context))
                .subscribe(object :
                        BaseObserver<LocalConfigurationBean>(context, "country/updateUserLanguageOrCurrency") {
                    override fun showError(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("country/updateUserLanguageOrCurrency", code, errorMsg)
                    }

                    override fun showLoading(isLoading: Boolean) {
                        view.psShowLoading("country/updateUserLanguageOrCurrency", isLoading)
                    }

                    override fun onSuccess(data: BaseData<LocalConfigurationBean>, code: Int) {
                        // The returned bean, possibly null, goes to the view unchanged, and
                        // nothing is cached here.
                        view.showLocalConfigUpdate(data.data)
                    }

                })
    }
}
