/*
 * Pairs deleting a shipping address by shipId with a callback that echoes the list position and
 * shipId.
 */
package com.valrenor.shopsave.persenter.self.address

import com.valrenor.shopsave.base.BaseView

//我的 收货地址  删除地址

interface AddressDeleteIF {

    interface Data {
        fun APIaddressDelete(position:Int,shipId:Long);
    }

    interface View : BaseView {
        fun psAPIaddressDelete(position:Int,shipId:Long,msg:String);
    }

}
