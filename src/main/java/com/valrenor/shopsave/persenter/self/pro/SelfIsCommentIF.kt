/*
 * Pairs a view callback taking a nullable Int with a data call taking order and product ids.
 */
package com.valrenor.shopsave.persenter.self.pro

import com.valrenor.shopsave.base.BaseView

interface SelfIsCommentIF {


    interface View: BaseView {

        fun psAPIselfIsComment(data: Int?)
    }

    interface Data {

        fun APIselfIsComment(orderId: Long, productId: Long)
    }

}
