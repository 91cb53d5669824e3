/*
 * Declares the card-unbinding request, which carries a list position that the view gets back with
 * the result message.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

// 取消银行卡绑定
interface PostCancelBindContract {

    interface Data { //网络处理
        fun APIpostCancelBind(cardNo :String,position :Int);
    }

    interface View : BaseView { //本地UI操作
        fun psAPIpostCancelBind(msg: String,position :Int);
    }
}
