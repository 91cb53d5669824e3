/*
 * Fetches the currencies for a language code from the country/getCurrencyByLanguage endpoint and
 * passes the result, any failure or the loading state to the view given at construction.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetCurrencyByLanguagePersenter(private val context: Context, private val view: GetCurrencyByLanguageContract.View):GetCurrencyByLanguageContract.Data {
    override fun APIgetCurrencyByLanguage(languageCode : String) {
        // The map holds the single query parameter and goes with the endpoint path to mergeGetUrl,
        // whose result is what the request call takes.
        val paramerterMap = mutableMapOf<String, Any>()
        paramerterMap.put("languageCode", languageCode)

        // The same path string appears in the URL, the observer tag and both view callbacks; all
        // four copies must change together if the endpoint moves.
        RetorfitTools.getInstance(context)
            .APIgetCurrencyByLanguage(mergeGetUrl(context, "country/getCurrencyByLanguage",paramerterMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<List<Currency>>(context, "country/getCurrencyByLanguage") {
                // The payload reaches the view as is, with no filtering or empty-list check here.
                override fun onSuccess(data: BaseData<List<Currency> >, code: Int) {
                    view.psAPIgetCurrencyByLanguage(data.data)

                }
                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("country/getCurrencyByLanguage", code, errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading( "country/getCurrencyByLanguage", isLoading)
                }
            })
    }
}
