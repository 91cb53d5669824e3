/*
 * Declares the request for the message push switch settings and the view callback that receives
 * them as a non-null list of PushSwitchBean.
 */
package com.valrenor.shopsave.persenter.user

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.PushSwitchBean

/**
 * 获取消息推送开关配置
 *
 */
interface GetMsgPushSwitchIF {

    interface View : BaseView {
        /**
         * 获取消息推送开关配置
         *
         * @param dataList
         */
        fun psAPgetMsgPushSwitch(dataList: List<PushSwitchBean>)
    }

    interface Data {
        /**
         * 获取消息推送开关配置
         *
         */
        fun APgetMsgPushSwitch()
    }
}
