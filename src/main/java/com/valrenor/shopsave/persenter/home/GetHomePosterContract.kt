/*
 * Declares the poster request pair: Data fetches with no arguments, and View receives a single
 * Banner.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Banner

interface GetHomePosterContract {
    interface Data {
        fun APIgetHomePoster()
    }

    interface View : BaseView {
        fun psAPIgetHomePoster(data: Banner)
    }

}
