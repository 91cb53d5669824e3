/*
 * Asks the server for the country, language and currency that match the given codes, and passes
 * the result to a LocalConfigView. loadCountryConfig builds the query. The BaseObserver reports
 * loading and errors to the view, tagged with the endpoint path. On success, onSuccess first
 * caches the H5 domain data and the image parameter in shared preferences, then hands the bean on.
 * Anything that reads those keys once showLocalConfig runs therefore sees the new values.
 */
package app.account

import android.content.Context
import android.text.TextUtils
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.BaseObserver
import app.network.GsonProvider
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.LocalConfigurationBean
import com.valrenor.shopsave.bean.util.AvailableH5Domain
import unnamed.SharedPrefsUtil

/**
 * 匹配国家、语言和币种逻辑处理
 */
class CountryConfigPresenter(val context: Context, val view: LocalConfigView) {
    fun loadCountryConfig(firstOpenFlag: Int, countryCode: String, languageCode: String) {
        // All three values go into the query. For example, flag 1, "US" and "en" give three
        // parameters, which are handed to appendQueryParams with the endpoint path.
        val map = mutableMapOf("firstOpenFlag" to firstOpenFlag, "countryCode" to countryCode, "languageCode" to languageCode)
        ApiServiceFactory.getService(context)
                .getLocalConfiguration(
                        CommonUtils.appendQueryParams(
                                context,
                                "country/getMatchCountryLanguageCurrency",
                                map
                        )
                )
                .compose(LifecycleBinder(context))
                .subscribe(object : BaseObserver<LocalConfigurationBean>(context, "country/getMatchCountryLanguageCurrency") {
                    override fun showError(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("country/getMatchCountryLanguageCurrency", code, errorMsg)
                    }

                    override fun showLoading(isLoading: Boolean) {
                        view.psShowLoading("country/getMatchCountryLanguageCurrency", isLoading)
                    }

                    override fun onSuccess(data: BaseData<LocalConfigurationBean>, code: Int) {
                        data.data?.apply {
                            // The domain record is written only when all three fields are present.
                            // If any of them is null, the value stored earlier stays as it was.
                            if (h5Domain != null && privacyPolicy != null && userAgreement != null) {
                                val domainInfo = AvailableH5Domain(h5Domain,privacyPolicy,userAgreement)
                                DebugLog.logInfo("SpUtil", "存储服务端返回的H5地址信息:$domainInfo")
                                // The bean is stored as a JSON string, so a reader must parse it
                                // back with the same AvailableH5Domain class.
                                val jsonH5Domain = GsonProvider.INSTANCE.toJson(domainInfo,AvailableH5Domain::class.java)
                                SharedPrefsUtil.put(context, "22base_h5", jsonH5Domain)
                            }

                            // A null or empty imgParam leaves the stored image parameter
                            // untouched, so the non-null assertion below is only reached with real
                            // text.
                            if (!TextUtils.isEmpty(imgParam)) {
                                SharedPrefsUtil.putNotEmpty(context, "31img_param", imgParam!!)
                            }
                        }
                        // This runs even when data.data is null, so the view receives a possibly
                        // missing bean.
                        view.showLocalConfig(data.data)
                    }

                })
    }
}
