/*
 * Pairs the new-message status request on Data with View's callback, which accepts a nullable Int.
 */
package com.valrenor.shopsave.persenter.message

import com.valrenor.shopsave.base.BaseView

interface GetNewMsgStatusIF {
    interface Data{
        fun APIgetNewMsgStatus()
    }
    interface View:BaseView{
        fun psAPIgetNewMsgStatus(data:Int?)
    }
}
