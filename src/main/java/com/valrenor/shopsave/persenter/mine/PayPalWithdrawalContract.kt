/*
 * Pairs the PayPal withdrawal request, which takes an account id, a PayPal email and an amount,
 * with the view callback that receives the server's message.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

/**
 * @des 请求层与V层的数据交互
 */
interface PayPalWithdrawalContract {
    /**
     * m层供p调用方法
     */
    interface Data {
        //userAmount/post_payPalWithdrawal PayPal提现
        fun APIpayPalWithdrawal(amountId:Long,payPalEmail:String,money:Double)
    }

    /**
     * v层供p回调数据和更新ui
     */
    interface View : BaseView {
     fun psAPIpayPalWithdrawal(msg: String)
    }
}
