/*
 * Declares binding a bank card by bank name, card number and account id, and the view callback
 * that receives the server's message.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

/**
 * @des 请求层与V层的数据交互
 */
interface PostAddlBindContract {
    /**
     * m层供p调用方法
     */
    interface Data {
        //bankcardInfo/post_addCard 增加绑卡
        fun APIpostAddlBind(bankName:String,cardNo:String,userAmountId:Long)
    }

    /**
     * v层供p回调数据和更新ui
     */
    interface View : BaseView {
     fun psAPIpostAddlBind(msg: String)
    }
}
