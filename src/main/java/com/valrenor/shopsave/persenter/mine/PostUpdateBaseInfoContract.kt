/*
 * Declares a partial profile update in which every parameter defaults to an unset marker, and a
 * view callback that gets back the fields that were sent.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

//修改个人信息
interface PostUpdateBaseInfoContract {

    interface Data { //网络处理
        /**
         * An empty string or -1 means leave this field out, so callers name only the fields they
         * change.
         */
        fun APIpostUpdateBaseInfo(birthday: String = "", gender: Int = -1, headIcon: String = "", userName: String = "",
                                  openEmail: Int = -1, openPhone: Int = -1, education: Int = -1);
    }

    interface View : BaseView { //本地UI操作
        fun psAPIpostUpdateBaseInfo(msg: String, map: Map<String, Any>);
    }
}
