/*
 * Declares the bank card withdrawal request, which carries the account, card, amount and a full
 * postal address, and the view callback that receives a message.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

/**
 * @des 请求层与V层的数据交互
 */
interface PostApplyWithdrawalContract {
    /**
     * m层供p调用方法
     */
    interface Data {
        //userAmount/post_applyWithdrawal 申请银行卡提现
        fun APIpostApplyWithdrawal(amountId:Long,bankcardNo:String,money:Double,countryName:String,city:String,address:String,zipCode:String)
    }

    /**
     * v层供p回调数据和更新ui
     */
    interface View : BaseView {
     fun psAPIpostApplyWithdrawal(msg: String)
    }
}
