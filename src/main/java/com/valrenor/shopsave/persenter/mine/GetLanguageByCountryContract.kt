/*
 * Pairs a Data request keyed by a country code with a View callback receiving a list of Language
 * records.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Language

public interface GetLanguageByCountryContract {
    interface View : BaseView {
        fun psAPIgetLanguageByCountry( dataList: List<Language>)
    }

    interface Data {
        fun APIgetLanguageByCountry(countryCode: String)
    }
}
