/*
 * Pairs the paged search-keyword request, which takes a page number and size, with the view
 * callback that receives a nullable SearchKeywordBean.
 */
package com.valrenor.shopsave.persenter.feed

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.SearchKeywordBean

/**
 * 获取热词
 */
interface GetSearchKeywordsContract {

    interface Data {
        fun APIgetSearchKeywords(pageNum: Int, pageSize: Int)
    }

    interface View : BaseView {
        fun psAPIgetSearchKeywords(data: SearchKeywordBean?)
    }

}
