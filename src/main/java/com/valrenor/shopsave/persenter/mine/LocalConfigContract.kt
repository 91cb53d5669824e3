/*
 * Declares the country, language and currency matching call, whose defaults of 0 and empty codes
 * LocalConfigPersenter's override inherits, and its result callback.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.LocalConfigurationBean

/**
 * @des 请求层与V层的数据交互
 */
interface LocalConfigContract {
    /**
     * m层供p调用方法
     */
    interface Data {
        //country/getMatchCountryLanguageCurrency 获取匹配国家，语言，货币
        fun APILocalConfig(firstOpenFlag:Int=0,countryCode:String="",languageCode:String="")
    }

    /**
     * v层供p回调数据和更新ui
     */
    interface View : BaseView {
     fun psAPILocalConfig(data:LocalConfigurationBean)
    }
}
