/*
 * Pairs the parameterless group-info request with the view callback that receives a nullable
 * FeedGroupBean.
 */
package com.valrenor.shopsave.persenter.feed

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.FeedGroupBean

interface GetGroupInfoIF {

    interface Data {
        fun APIgetGroupInfo()
    }

    interface View : BaseView {
        fun psAPIgetGroupInfo(data: FeedGroupBean?)
    }

}
