/*
 * Contract for checking which items cannot be delivered to a country. The view gets back the
 * AddressBean that was passed in, paired with the list of CantDeliverBean results.
 */
package com.valrenor.shopsave.persenter.self.order

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.CantDeliverBean

interface SelfeOrderDeliverIF {

    interface View: BaseView{
        fun psAPIselfeOrderDeliver(addressBean: AddressBean, dataList: List<CantDeliverBean>)
    }

    interface Data{
        fun APIselfeOrderDeliver(addressBean: AddressBean, countryCode:String, skuIds:List<String>)
    }
}
