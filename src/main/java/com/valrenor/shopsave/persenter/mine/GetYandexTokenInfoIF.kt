/*
 * Pairs a request that takes an oauthToken string with a view callback that receives the result as
 * an untyped Map.
 */
package com.valrenor.shopsave.persenter.mine

import com.valrenor.shopsave.base.BaseView

interface GetYandexTokenInfoIF {
    interface View: BaseView {
        fun psAPIgetYandexTokenInfo(map: Map<String,Any>)
    }
    interface Data {
        fun APIgetYandexTokenInfo(oauthToken:String)
    }
}
