/*
 * Pairs fetching one shipping address by shipId with a callback that receives that shipId and its
 * AddressBean.
 */
package com.valrenor.shopsave.persenter.self.address

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AddressBean

//我的 收货地址  查看地址信息

interface AddressOneIF {

    interface Data {
        fun APIaddressOne(shipId:Long);
    }

    interface View : BaseView {
        fun psAPIaddressOne(shipId:Long,data: AddressBean);
    }

}
