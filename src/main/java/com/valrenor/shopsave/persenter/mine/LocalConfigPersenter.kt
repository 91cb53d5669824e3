package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.LocalConfigurationBean
import com.valrenor.shopsave.bean.util.AvailableH5Domain
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.GsonUtils
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

import unnamed.SharedPrefsUtil

/**
 * @des 视图代理类,用来实现接口回调并且传递给p的View层
 */

class LocalConfigPersenter(private val context: Context, private val view: LocalConfigContract.View) :
    LocalConfigContract.Data {

    /**country/getMatchCountryLanguageCurrency 获取匹配国家，语言，货币
     * @param firstOpenFlag
     * @param countryCode 国家编码
     * @param languageCode 语言编码
     */
    override fun APILocalConfig(firstOpenFlag:Int, countryCode:String, languageCode:String) {
        // All three values are always sent, so the contract defaults of 0 and empty strings reach
        // the server as they are.
        val map = mutableMapOf<String, Any>()
        map["firstOpenFlag"] = firstOpenFlag
        map["countryCode"] = countryCode
        map["languageCode"] = languageCode
        RetorfitTools.getInstance(context)
            .APILocalConfig(mergeGetUrl(context, "country/getMatchCountryLanguageCurrency",map))
            .compose(RxHelper.observableIO2Main(context)!!)
            .subscribe(object : BaseObserver<LocalConfigurationBean>(context,"country/getMatchCountryLanguageCurrency") {

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("country/getMatchCountryLanguageCurrency", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("country/getMatchCountryLanguageCurrency", isLoading)
                }

                override fun onSuccess(data: BaseData<LocalConfigurationBean>, code: Int) {
                     // The H5 addresses are stored only when all three are present; a partial
                     // response leaves whatever the preferences already held untouched.
                     data.data?.run {
                         if (h5Domain!=null&&privacyPolicy!=null&&userAgreement!=null)SharedPrefsUtil.put(context, "22base_h5",
                             GsonUtils.INSTANCE.toJson(AvailableH5Domain(h5Domain, privacyPolicy, userAgreement)))
                     }
                    // The view is notified whether or not the addresses were stored; because this
                    // runs after the save, the preferences already hold any new set.
                    view.psAPILocalConfig(data.data)
                }
            })
    }
}
