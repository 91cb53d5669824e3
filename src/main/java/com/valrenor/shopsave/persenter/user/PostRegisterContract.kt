package com.valrenor.shopsave.persenter.user

import com.valrenor.shopsave.base.BaseView

/**
 * 注册
 *
 */
interface PostRegisterContract {

    /**
     * msg is the response's message string and may be null.
     */
    interface View : BaseView {
        /**
         * 注册
         *
         * @param msg
         */
        fun psAPIpostRegister(msg: String?)
    }

    /**
     * Every argument has a default, so callers name only the fields their sign-up method uses.
     * Unset strings are empty and origin is 1.
     */
    interface Data {
        /**
         * 注册
         *
         * @param email
         * @param password
         * @param emailVerifyCode
         * @param facebookUserId
         * @param gmailUserId
         * @param origin
         * @param inviteCode
         * @param countryCode
         * @param phoneNumber
         * @param okUserId
         * @param vkUserId
         * @param yandexUserId
         */
        fun APIpostRegister(
                email: String="",
                password: String="",
                emailVerifyCode: String="",
                facebookUserId: String="",
                gmailUserId: String="",
                origin: Int=1,
                inviteCode: String="",
                countryCode: String="",
                phoneNumber: String="",
                okUserId: String="",
                vkUserId: String="",
                yandexUserId: String=""
        )
    }
}
