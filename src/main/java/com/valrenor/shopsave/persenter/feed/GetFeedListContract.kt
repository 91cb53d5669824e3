/*
 * Pairs the paged feed-list request for one feed type id with the callback that receives a
 * nullable FeedListData.
 */
package com.valrenor.shopsave.persenter.feed

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.FeedListData

interface GetFeedListContract {

    interface Data {
        fun APIgetFeedList(feedTypeId: Long, pageNum: Int, pageSize: Int)
    }

    interface View : BaseView {
        fun psAPIgetFeedList(data: FeedListData?)
    }

}
