/*
 * Builds query parameters from an optional language and currency and turns them into one GET
 * argument through mergeGetUrl. It sends the request through RetorfitTools and forwards the
 * returned configuration, errors and loading state to the view. The endpoint string passed to
 * mergeGetUrl also tags all three callbacks.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.Language
import com.valrenor.shopsave.bean.LocalConfigurationBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class UpdateUserLanguageOrCurrencyPersenter(
    private val context: Context,
    private val view: UpdateUserLanguageOrCurrencyIF.View
) :
    UpdateUserLanguageOrCurrencyIF.Data {
    override fun APIupdateUserLanguageOrCurrency(xLanguage: Language?, xCurrency: Currency?) {
        val map= mutableMapOf<String, String>()
        // A null argument leaves its key out entirely. With both arguments null the map stays
        // empty, and the request is still sent.
        xLanguage?.let {
            map["lang"] = it.code
        }
        xCurrency?.let {
            map["currency"] = it.code
        }
        // mergeGetUrl joins the endpoint path and the map, and its result is the only argument the
        // API call takes.
        RetorfitTools.getInstance(context).APIupdateUserLanguageOrCurrency(mergeGetUrl(context, "country/updateUserLanguageOrCurrency", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<LocalConfigurationBean>(context, "country/updateUserLanguageOrCurrency") {
                override fun onSuccess(data: BaseData<LocalConfigurationBean>, code: Int) {
                    // The view's parameter is nullable, so any null check on the returned
                    // configuration falls to the view.
                    view.psAPIupdateUserLanguageOrCurrency(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("country/updateUserLanguageOrCurrency", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("country/updateUserLanguageOrCurrency", isLoading)
                }
            })
    }
}
