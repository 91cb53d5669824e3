/*
 * Contract for fetching the home floating frame as a Banner; the request type defaults to 8.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Banner

interface GetHomeFloatingFrameContract {
    interface Data {
        fun APIgetHomeFloatingFrame(type: Int=8)
    }

    interface View : BaseView {
        fun psAPIgetHomeFloatingFrame(data: Banner)
    }
}
