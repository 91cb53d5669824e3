/*
 * Declares the call that reports a message callback from transfer fields plus an action type, and
 * the view callback for the string reply.
 */
package com.valrenor.shopsave.persenter.gz

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.base.BaseView

interface MessageCallBackIF {
    interface Data {
        fun APImessageCallBack(transferField: JSONObject?, action_type: Int)
    }

    interface View : BaseView{
        fun psAPImessageCallBack(msg: String)
    }
}
