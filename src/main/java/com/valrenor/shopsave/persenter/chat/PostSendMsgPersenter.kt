/*
 * Sends one chat message built from a SendMsgBean's toMap() output and reports the outcome to the
 * view. The observer captures the same bean object and returns it in both the success and the
 * error callback, so the view can match a reply to the message it came from.
 */
package com.valrenor.shopsave.persenter.chat

import android.content.Context
import com.valrenor.shopsave.bean.util.SendMsgBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class PostSendMsgPersenter(private val context: Context, private val view: PostSendMsgContract.View) : PostSendMsgContract.Data {

    override fun APIpostSendMsg(upData: SendMsgBean) {
        val apIpostSendMsg = RetorfitTools.getInstance(context)
                .APIpostSendMsg(upData.toMap())
                apIpostSendMsg.compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, "customerChat/post_sendMsg") {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        view.psAPIpostSendMsg(data.data, upData)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        // On failure the view gets the message-specific error callback first, then
                        // the generic error display that every request here uses.
                        view.psAPIpostSendMsgError(errorMsg, upData)
                        view.psShowErrorMsg("customerChat/post_sendMsg", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("customerChat/post_sendMsg", isLoading)
                    }
                })
    }
}
