/*
 * Pairs fetching the shipping address list with a callback that receives it as a List of
 * AddressBean.
 */
package com.valrenor.shopsave.persenter.self.address

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AddressBean

//我的 收货地址 列表

interface AddressListIF {

    interface Data {
        fun APIaddressList();
    }

    interface View : BaseView {
        fun psAPIaddressList(dataList: List<AddressBean>);
    }

}
