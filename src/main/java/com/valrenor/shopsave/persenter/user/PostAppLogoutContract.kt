/*
 * Declares the logout request and the view callback that receives the server's possibly null
 * message.
 */
package com.valrenor.shopsave.persenter.user

import com.valrenor.shopsave.base.BaseView

/**
 * 退出登录
 *
 */
interface PostAppLogoutContract {

    interface View : BaseView {
        /**
         * 退出登录
         *
         */
        fun psAPIpostAppLogout(msg: String?)
    }

    /**
     * Overrides inherit this default, so callers can leave deviceType out.
     */
    interface Data {
        /**
         * 退出登录
         *
         * @param deviceType 设备类型，值为：android
         */
        fun APIpostAppLogout(deviceType:String ="")
    }
}
