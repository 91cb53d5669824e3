/*
 * Pairs one request that either adds or updates a shipping address with a view callback that is
 * told which of the two it was.
 */
package com.valrenor.shopsave.persenter.self.address

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AddressBean

//我的 收货地址 添加 or 编辑

interface AddressAddIF {

    interface Data {
        fun APIaddressAdd(isUpdate:Boolean,data: AddressBean);
    }

    interface View : BaseView {
        fun psAPIaddressAdd(isUpdate:Boolean,msg:String);
    }

}
