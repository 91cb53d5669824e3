/*
 * Pairs a short-key lookup with a View callback that receives the Jump the key resolves to.
 */
package com.valrenor.shopsave.persenter.other

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.Jump

interface GetShortLinkDeepJumpIF {
    interface View : BaseView
    {
        fun psAPIgetShortLinkDeepJump(data: Jump)
    }
    interface Data {
        fun APIgetShortLinkDeepJump(shortKey:String)
    }
}
