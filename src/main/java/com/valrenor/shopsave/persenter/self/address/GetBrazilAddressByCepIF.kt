/*
 * Pairs a lookup of Brazilian addresses by a CEP postal code string with a callback that receives
 * a List of AddressCEPBean.
 */
package com.valrenor.shopsave.persenter.self.address

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.AddressCEPBean

//我的 收货地址 根据 CEP 查询巴西地址
interface GetBrazilAddressByCepIF {

    interface Data {
        fun APIgetBrazilAddressByCep(cep:String);
    }

    interface View : BaseView {
        fun psAPIgetBrazilAddressByCep(dataList: List<AddressCEPBean>);
    }

}
