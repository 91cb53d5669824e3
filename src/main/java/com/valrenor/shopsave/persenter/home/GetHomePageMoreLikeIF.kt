/*
 * Declares the paged more-like request: Data fetches a page by number and size, and View receives
 * one HomeMoreLoveData result.
 */
package com.valrenor.shopsave.persenter.home

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.HomeMoreLoveData

/*
 *获取主页猜您喜欢的数据
 */
interface GetHomePageMoreLikeIF {
    interface View : BaseView {
        fun psAPIgetHomePageMoreLike(data: HomeMoreLoveData)
    }

    interface Data {
        fun APIgetHomePageMoreLike(pageNum: Int, pageSize: Int)
    }
}
