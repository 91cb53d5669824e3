/*
 * Pairs a send-message request with view callbacks for success and failure, each given back the
 * bean that was sent.
 */
package com.valrenor.shopsave.persenter.chat

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.util.SendMsgBean

interface PostSendMsgContract {

    interface Data {
        fun APIpostSendMsg(upData: SendMsgBean)
    }

    interface View : BaseView {
        fun psAPIpostSendMsg(msg: String, upData: SendMsgBean)
        fun psAPIpostSendMsgError(msg: String, upData: SendMsgBean)
    }

}
