/*
 * Posts a new comment and reports the server's string reply to the view. The code and text go into
 * a request map rather than a merged GET URL, and the call runs through the RxHelper transformer
 * before a BaseObserver routes its outcomes to the view.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context
import android.text.TextUtils
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class CommentDddCommentPersenter(private val context: Context,private val view: CommentDddCommentIF.View): CommentDddCommentIF.Data {

    override fun APIcommentDddComment(dealCommentCode: String, dealCommentText: String) {
        // Empty text ends the call at once, with no request and no loading or error callback, so
        // the view hears nothing. TextUtils.isEmpty is false for "  ", so whitespace-only text is
        // still posted.
        if(TextUtils.isEmpty(dealCommentText)) return
        RetorfitTools.getInstance(context).APIcommentDddComment(mutableMapOf(
                "dealCommentCode" to dealCommentCode,
                "dealCommentText" to dealCommentText
        ))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, "crawling-comment/addComment") {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        view.psAPIcommentDddComment(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("crawling-comment/addComment", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("crawling-comment/addComment", isLoading)
                    }
                })
    }
}
