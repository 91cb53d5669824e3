/*
 * Contract for deleting cart lines; the view gets the requested positions and ids back with the
 * message.
 */
package com.valrenor.shopsave.persenter.self.cart

import com.valrenor.shopsave.base.BaseView

interface SelfCartDeleteIF {
    interface View : BaseView {
        fun psAPIselfCartDelete(positions: List<Int>, cartIds: List<Long>, msg: String)
    }

    interface Data {
        fun APIselfCartDelete(positions: List<Int>, cartIds: List<Long>)
    }
}
