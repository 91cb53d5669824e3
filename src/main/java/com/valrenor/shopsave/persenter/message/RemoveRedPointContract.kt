/*
 * Contract for clearing a user's red dot for one infoType; the View receives the string payload.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView

/**
 *消除红点
 */
interface RemoveRedPointContract {


    interface Data {
        fun APIremoveRedPoint(userId: String, infoType: Int)
    }

    interface View : BaseView {
        fun psAPIremoveRedPoint(msg: String)
    }

}
