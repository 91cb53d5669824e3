/*
 * Resolves a short link key to a Jump. The key is merged into the request address by mergeGetUrl.
 * On success the Jump is both saved in AppRuntimeCache and handed to the View, while errors and
 * loading state go to the View as in the other presenters here.
 */
package com.valrenor.shopsave.persenter.other

import android.content.Context

import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetShortLinkDeepJumpPersenter(private val context: Context, private val view: GetShortLinkDeepJumpIF.View) : GetShortLinkDeepJumpIF.Data {

    override fun APIgetShortLinkDeepJump(shortKey: String) {
        val mapBody = mutableMapOf<String, Any>(
                "shortKey" to shortKey
        )
        RetorfitTools
                .getInstance(context)
                .APIgetShortLinkDeepJump(mergeGetUrl(context, "link/getShortLinkDeepJump", mapBody))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Jump>(context, "link/getShortLinkDeepJump") {
                    override fun onSuccess(data: BaseData<Jump>, code: Int) {
                        // The Jump is stored before the view is called, so anything the view does
                        // in response can already read it from AppRuntimeCache.
                        AppRuntimeCache.getInstance().setSSTrackingKey(context,data.data)
                        view.psAPIgetShortLinkDeepJump(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("link/getShortLinkDeepJump", code, errorMsg)

                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("link/getShortLinkDeepJump", isLoading)
                    }
                })

    }
}
