/*
 * Pairs a request for one page of a product's evaluations with the view callback that receives the
 * resulting EvaluateBean.
 */
package com.valrenor.shopsave.persenter.self

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.EvaluateBean

//我的 评论列表
interface SelfEvaluateQueryIF {

    interface Data {
        fun APIselfEvaluateQuery(evaluateProductId:Long,pageNum:Int,pageSize:Int);
    }

    interface View : BaseView {
        fun psAPIselfEvaluateQuery(evaluateBean: EvaluateBean);
    }

}
