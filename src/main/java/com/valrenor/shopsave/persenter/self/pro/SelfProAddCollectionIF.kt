/*
 * Declares a collection call taking product id, status and a position that defaults to 0, plus a
 * callback that echoes them back.
 */
package com.valrenor.shopsave.persenter.self.pro

import com.valrenor.shopsave.base.BaseView

interface SelfProAddCollectionIF {

    interface Data {

        fun APIselfProAddCollection(prodductId: Long, status: Int, position: Int=0)
    }

    interface View : BaseView {

        fun psAPIselfProAddCollection(status: Int, msg: String?,position: Int)
    }

}
