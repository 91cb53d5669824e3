/*
 * Pairs a collection-delete request for one deal with a view callback that gets the reply and list
 * position.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView

interface CollectionDealsDeleteIF {
    interface  Data{
        fun APIcollectionDealsDelete(position:Int,dealid:Long)
    }

    interface View: BaseView {
        fun psAPIcollectionDealsDelete(data:String,position: Int)
    }
}
