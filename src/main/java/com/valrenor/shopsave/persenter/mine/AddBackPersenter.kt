/*
 * Sends a user feedback submission and routes the outcome back to the screen. The four arguments
 * are packed into a string map and handed to RetorfitTools. BaseObserver then calls onProgress,
 * onSuccess or onFailure, and each forwards to the view; the loading and error calls are tagged
 * with the endpoint path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 * 反馈信息提交
 */
class AddBackPersenter(
    private val context: Context,
    private val view: AddBackContract.View
) : AddBackContract.Data {
    override fun APIaddBack(
        feedbackContent: String,
        feedbackImage: String,
        feedbackType: String,
        userContack: String
    ) {
        // The keys become the request's field names exactly as written, and empty strings are
        // still sent because nothing here filters them.
        val map = mutableMapOf(
            "feedbackContent" to feedbackContent,
            "feedbackImage" to feedbackImage,
            "feedbackType" to feedbackType,
            "userContack" to userContack
        )
        RetorfitTools.getInstance(context)
            .APIaddBack(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "userFeedback/addBack") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // The reply's data string is handed to the view unchanged.
                    view.psAPIaddBack(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userFeedback/addBack", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userFeedback/addBack", isLoading)
                }
            })
    }


}
