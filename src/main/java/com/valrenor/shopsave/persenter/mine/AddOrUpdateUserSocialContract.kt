/*
 * Pairs the request that saves the user's social account list with the view callback that receives
 * the server's reply string.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.UpdataeSocialBean

/**
 * 添加社交账号数据
 */
interface AddOrUpdateUserSocialContract {
    interface Data {
        fun APIaddOrUpdateUserSocial(list: List<UpdataeSocialBean>)
    }

    interface View : BaseView {
        fun psAPIaddOrUpdateUserSocial(msg: String)
    }
}
