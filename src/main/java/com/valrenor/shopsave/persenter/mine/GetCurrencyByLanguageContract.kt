/*
 * Declares the currency list request for a language code and the view callback that receives the
 * resulting Currency items.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Currency

/**
 * 获取货币种类Contract
 */
interface GetCurrencyByLanguageContract {
    interface Data {
        fun APIgetCurrencyByLanguage(languageCode: String)
    }

    interface View : BaseView {
        fun psAPIgetCurrencyByLanguage(dataList: List<Currency>)
    }
}
