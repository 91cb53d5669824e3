/*
 * Pairs a paged comment-list request for one comment code with the view callback receiving the
 * comments.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView
import com.valrenor.shopsave.bean.DealCommentBean

interface CommentGetListIF {
    interface  Data{
        fun APIcommentGetList(dealCommentCode: String, pageNum: Int, pageSize: Int)
    }

    interface View: BaseView {
        fun psAPIcommentGetList(dataList:List<DealCommentBean>)
    }
}
