/*
 * Sends the self/pro/collection/click request for a product with the chosen status and reports the
 * outcome to the view. Only productId and status go into the request. Position stays local and is
 * captured by the observer, so the callback gets the same position back. Errors and loading are
 * reported under the path.
 */
package com.valrenor.shopsave.persenter.self.pro

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfProAddCollectionPersenter : SelfProAddCollectionIF.Data {

    private val view : SelfProAddCollectionIF.View

    private val context : Context

    constructor(context: Context, view: SelfProAddCollectionIF.View) {
        this.view = view
        this.context = context
    }

    /**
     * The default of 0 for position comes from the interface, so a caller that omits it gets 0.
     * For example, a call with status 1 and position 3 ends in psAPIselfProAddCollection(1,
     * payload, 3).
     */
    override fun APIselfProAddCollection(prodductId: Long, status: Int, position: Int) {


        val api_url = "self/pro/collection/click"
        val params = mutableMapOf<String, Any>()
        params["productId"] = prodductId
        params["status"] = status

        val baseLinkUrl = mergeGetUrl(context, api_url, params)

        RetorfitTools.getInstance(context).APIselfProAddCollection(baseLinkUrl)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context,api_url){
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // Status is the value that was sent, not one read from the response. The
                    // String payload is passed on as msg and may be null.
                    view.psAPIselfProAddCollection(status,data.data, position)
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
