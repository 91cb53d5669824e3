/*
 * Pairs the feedback submission request, implemented by AddBackPersenter, with the view callback
 * that receives the server's reply message.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

interface AddBackContract {
    /**
     * 反馈信息提交
     */
    interface Data {
        fun APIaddBack(
            feedbackContent: String,
            feedbackImage: String,
            feedbackType: String,
            userContack: String
        )
    }

    interface View : BaseView {
        fun psAPIaddBack(msg: String)
    }
}
