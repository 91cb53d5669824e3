/*
 * Fetches one page of chat messages for an admin and hands the parsed result to the view. The four
 * arguments become the request map, the call passes through the RxHelper transformer, and a
 * BaseObserver tagged with the path routes success, failure and loading changes to matching view
 * methods, using that same path string as their label.
 */
package com.valrenor.shopsave.persenter.chat

import android.content.Context
import com.valrenor.shopsave.bean.ChartListBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class PostMsgListPersenter(private val context: Context, private val view: PostMsgListContract.View):PostMsgListContract.Data {
    /**
     * Kotlin does not allow defaults on overrides, so the interface's categoryType = 1 applies
     * here too: a call with only three arguments sends categoryType 1.
     */
    override fun APIpostMsgList(adminId: Long, pageNum: Int, pageSize: Int, categoryType: Int) {
        val apIpostMsgList = RetorfitTools.getInstance(context).APIpostMsgList(
            mutableMapOf(
                "adminId" to adminId,
                "pageNum" to pageNum,
                "pageSize" to pageSize,
                "categoryType" to categoryType
            )
        )
        apIpostMsgList.compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<ChartListBean>(context, "customerChat/post_msgList") {
                override fun onSuccess(data: BaseData<ChartListBean>, code: Int) {
                    view.psAPIpostMsgList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("customerChat/post_msgList",code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("customerChat/post_msgList",isLoading)
                }
            })
    }
}
