/*
 * Sends the evaluate/isComment request for one order and product, then hands the Int payload back
 * to the view. Each call puts both ids in a map and passes the map and the path to mergeGetUrl. It
 * then subscribes a BaseObserver to the RetorfitTools call. Success, failure and progress go
 * straight to the view, and errors and loading are tagged with the path.
 */
package com.valrenor.shopsave.persenter.self.pro

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfIsCommentPersenter : SelfIsCommentIF.Data {

    private val view : SelfIsCommentIF.View

    private val context : Context

    constructor(context: Context, view: SelfIsCommentIF.View) {
        this.view = view
        this.context = context
    }

    /**
     * Every call starts a fresh request. No subscription handle is kept, so nothing here cancels
     * an earlier request.
     */
    override fun APIselfIsComment(orderId: Long, productId: Long) {

        val api_url = "evaluate/isComment"
        val params = mutableMapOf<String, Any>()
        params["orderId"] = orderId
        params["productId"] = productId

        val baseLinkUrl = mergeGetUrl(context, api_url, params)

        RetorfitTools.getInstance(context).APIselfIsComment(baseLinkUrl)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Int>(context,api_url){
                override fun onSuccess(data: BaseData<Int>, code: Int) {
                    view.psAPIselfIsComment(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg(api_url,code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(api_url, isLoading)
                }

            })
    }
}
