/*
 * Declares the bonus display request and the view callback that receives its result as a possibly
 * null BonusBean.
 */
package com.valrenor.shopsave.persenter.team

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.BonusBean

/**
 * 分红显示
 *
 */
interface GetUserBonusContract {

    interface View : BaseView {
        /**
         * 分红显示
         *
         * @param data
         */
        fun psAPIgetUserBonus(data: BonusBean?)
    }

    interface Data {
        /**
         * 分红显示
         *
         */
        fun APIgetUserBonus()
    }
}
