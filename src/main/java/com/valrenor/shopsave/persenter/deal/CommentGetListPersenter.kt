/*
 * Loads one page of comments for a comment code and passes the list to the view. mergeGetUrl puts
 * the three query values into a GET URL, and the call runs through the RxHelper transformer. The
 * observer forwards success, failure and loading state, labelling each with one path string.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context
import com.valrenor.shopsave.bean.DealCommentBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class CommentGetListPersenter(private val context: Context, private val view: CommentGetListIF.View) : CommentGetListIF.Data {
    override fun APIcommentGetList(dealCommentCode: String, pageNum: Int, pageSize: Int) {
        RetorfitTools.getInstance(context).APIcommentGetList(
                mergeGetUrl(context, "crawling-comment/getList", mutableMapOf(
                        "dealCommentCode" to dealCommentCode,
                        "pageNum" to pageNum,
                        "pageSize" to pageSize
                )))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<DealCommentBean>>(context, "crawling-comment/getList") {
                    override fun onSuccess(data: BaseData<MutableList<DealCommentBean>>, code: Int) {
                        view.psAPIcommentGetList(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("crawling-comment/getList", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("crawling-comment/getList", isLoading)
                    }
                })
    }
}
