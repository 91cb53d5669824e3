/*
 * Deletes a comment by id and returns the server reply along with the caller's list position. Only
 * the id is sent, and position stays in the observer's closure and comes back unchanged on
 * success. Failure reports only the code and message, so the view cannot tell from the error which
 * row's delete failed.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class CommentDeletePersenter(private val context: Context, private val view: CommentDeleteIF.View) : CommentDeleteIF.Data {
    override fun APIcommentDelete(id: Long, position: Int) {
        RetorfitTools.getInstance(context).APIcommentDelete(mutableMapOf(
                "id" to id
        ))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, "crawling-comment/delete") {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        view.psAPIcommentDelete(data.data,position)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("crawling-comment/delete", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("crawling-comment/delete", isLoading)
                    }
                })
    }
}
