/*
 * Declares a paged bank card list request and the view callback that receives the whole
 * BankCardBean result.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.BankCardBean

//银行卡集合列表
interface PostGetCardListContract {

    interface Data { //网络处理
        fun APIpostGetCardList(pageNum :Int,pageSize :Int);
    }

    interface View : BaseView { //本地UI操作
        fun psAPIpostGetCardList(data: BankCardBean);
    }
}
