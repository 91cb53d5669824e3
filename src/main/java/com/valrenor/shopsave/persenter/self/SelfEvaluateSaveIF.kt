/*
 * Pairs a request that submits an UpEvaluateBean with the view callback that receives the server's
 * message string.
 */
package com.valrenor.shopsave.persenter.self

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.UpEvaluateBean

//我的 评论

interface SelfEvaluateSaveIF {

    interface Data {
        fun APIselfEvaluateSave(upData:UpEvaluateBean);
    }

    interface View : BaseView {
        fun psAPIselfEvaluateSave(msg:String);
    }

}
