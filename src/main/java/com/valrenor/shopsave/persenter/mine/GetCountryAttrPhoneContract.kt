/*
 * Declares the country list request and the view callback that receives the countries as
 * CountryPhoneBean items.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.CountryPhoneBean

interface GetCountryAttrPhoneContract {
    interface Data {
        fun APIgetCountryAttrPhone()
    }

    interface View : BaseView {
        fun psAPIgetCountryAttrPhone(dataList: List<CountryPhoneBean>)
    }
}
