package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Currency

/**
 * Pairs the currency list callback with the call that triggers it.
 */
public interface GetCurrencyByLanguageContract {
    interface View : BaseView {
        fun psAPIgetCurrencyByLanguage( dataList: List<Currency>)
    }

    interface Data {
        fun APIgetCurrencyByLanguage(languageCode : String)
    }
}
