/*
 * Declares the short-link request and its callback, which returns the link together with the
 * caller's type value.
 */
package com.valrenor.shopsave.persenter.product

import com.valrenor.shopsave.base.BaseView

interface GenerateShotLinkContract {

    interface View: BaseView {
        //接口请求成功后的回调
        fun psAPIgenerateShotLink(link: String, type: Int)
    }

    interface Data {
        //接口请求方法
        fun APIgenerateShotLink(sourceLink: String, type: Int = 0)
    }

}
