/*
 * Fetches share content for a source link. The link is wrapped in a one-entry map that goes
 * straight to the Retrofit call, not through mergeGetUrl as several other presenters here do. The
 * BaseObserver callbacks hand the ShareServiceBean, errors and loading state to the View.
 */
package com.valrenor.shopsave.persenter.other

import android.content.Context

import com.valrenor.shopsave.bean.ShareServiceBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GetDynamicShareContentPersenter(private val context: Context, private val view: GetDynamicShareContentIF.View) : GetDynamicShareContentIF.Data {

    override fun APIgetDynamicShareContent(sourceLink: String) {
        val mapBody = mutableMapOf<String, Any>(
                "sourceLink" to sourceLink
        )
        RetorfitTools
                .getInstance(context)
                .APIgetDynamicShareContent(mapBody)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<ShareServiceBean>(context, "system/getDynamicShareContent") {
                    override fun onSuccess(data: BaseData<ShareServiceBean>, code: Int) {
                        view.psAPIgetDynamicShareContent(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("system/getDynamicShareContent", code, errorMsg)

                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("system/getDynamicShareContent", isLoading)
                    }
                })

    }
}
