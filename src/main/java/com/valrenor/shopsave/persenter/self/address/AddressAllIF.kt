/*
 * Pairs a lookup of the country list, or of linked addresses by type and id, with a callback that
 * receives AddressClassBean items.
 */
package com.valrenor.shopsave.persenter.self.address

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AddressClassBean

//我的 收货地址 国家列表 或 按 type / id 查询联动地址
interface AddressAllIF {

    interface Data {
        fun APIaddressAll(isCountry: Boolean,type:Int=0,id:Long=0);
    }

    interface View : BaseView {
        fun psAPIaddressAll(isCountry: Boolean,type:Int,id:Long,addressList: List<AddressClassBean>);
    }

}
