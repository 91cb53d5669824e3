/*
 * Pairs a data side that starts a language or currency change, with either argument nullable, and
 * a view that receives the resulting nullable LocalConfigurationBean.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.Language
import com.valrenor.shopsave.bean.LocalConfigurationBean

interface UpdateUserLanguageOrCurrencyIF {
    interface View : BaseView {
        fun psAPIupdateUserLanguageOrCurrency(data: LocalConfigurationBean?)
    }

    interface Data {
        fun APIupdateUserLanguageOrCurrency(xLanguage: Language?,xCurrency: Currency?)
    }

}
