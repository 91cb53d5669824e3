/*
 * Pairs a delete-comment request by id with a view callback carrying the reply and row position.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView

interface CommentDeleteIF {
    interface  Data{
        fun APIcommentDelete(id:Long,position:Int)
    }

    interface View: BaseView {
        fun psAPIcommentDelete(data:String,position: Int)
    }
}
