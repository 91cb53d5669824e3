/*
 * Looks up the languages for a country code at country/getLanguageByCountry and delivers the list,
 * an error or the loading state to the supplied view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.Language
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetLanguageByCountryPersenter(private val context: Context, private val view:GetLanguageByCountryContract.View):GetLanguageByCountryContract.Data {
    override fun APIgetLanguageByCountry(countryCode: String) {
        // The country code is the sole query parameter passed with the path to mergeGetUrl.
        val paramerterMap = mutableMapOf<String, Any>()
        paramerterMap.put("countryCode", countryCode)

        // The observer is built with the same path string the view later receives in
        // psShowErrorMsg and psShowLoading, so the view can tell which request a callback belongs
        // to.
        RetorfitTools.getInstance(context)
            .APIgetLanguageByCountry(mergeGetUrl(context, "country/getLanguageByCountry",paramerterMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<List<Language>>(context, "country/getLanguageByCountry") {
                override fun onSuccess(data: BaseData<List<Language> >, code: Int) {
                    view.psAPIgetLanguageByCountry(data.data)

                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("country/getLanguageByCountry", code, errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading( "country/getLanguageByCountry", isLoading)
                }
            })
    }
}
