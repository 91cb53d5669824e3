/*
 * Contract between the screen and the presenter for adding an item to the cart.
 */
package com.valrenor.shopsave.persenter.self.cart

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.CartAddBean
import com.valrenor.shopsave.bean.SiteSku

interface SelfCartAddIF {
    interface View : BaseView {
        /**
         * Receives the server's count together with the upData and siteSku the request used.
         */
        fun psAPIselfCartAdd(count: Int?, upData: CartAddBean, siteSku: SiteSku)
    }

    interface Data {
        fun APIselfCartAdd(upData: CartAddBean, siteSku: SiteSku, transferField: JSONObject?)
    }
}
