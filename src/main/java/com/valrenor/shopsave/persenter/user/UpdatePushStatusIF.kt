/*
 * Pairs a call that submits a list of push switch settings with a view callback for the server's
 * reply message.
 */
package com.valrenor.shopsave.persenter.user

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.PushSwitchBean

interface UpdatePushStatusIF {

    interface View : BaseView {
        fun psAPIupdatePushStatus( msg:String)
    }

    interface Data {
        fun APIupdatePushStatus(list: List<PushSwitchBean>)
    }
}
