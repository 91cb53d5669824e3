/*
 * Pairs the paged feed-type request under a parent type id with the view callback that receives a
 * nullable FeedCategoryBean.
 */
package com.valrenor.shopsave.persenter.feed

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.FeedCategoryBean

interface GetFeedTypeListContract {

    interface Data {
        fun APIgetFeedTypeList(typeParent: Long, pageNum: Int, pageSize: Int)
    }

    interface View : BaseView {
        fun psAPIgetFeedTypeList(data: FeedCategoryBean?)
    }

}
