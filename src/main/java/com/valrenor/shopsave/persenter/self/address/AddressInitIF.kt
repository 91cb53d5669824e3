/*
 * Pairs a request for initial address data with a callback that takes the AddressBean and a
 * needSave flag.
 */
package com.valrenor.shopsave.persenter.self.address

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AddressBean

//我的 收货地址 初始化数据

interface AddressInitIF {

    interface Data {
        fun APIaddressInit();
    }

    interface View : BaseView {
        fun psAPIaddressInit(data: AddressBean,needSave :Boolean=false);
    }

}
