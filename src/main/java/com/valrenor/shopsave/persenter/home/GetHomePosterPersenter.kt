/*
 * Fetches the home poster with a GET that has no query parameters and hands the Banner to the View
 * through the shared BaseObserver flow. Success goes to psAPIgetHomePoster, and failures and
 * loading changes go to BaseView under the endpoint path. The class is marked deprecated with an
 * empty message, so callers get a compiler warning without a suggested replacement.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.Banner
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 * @desc getHomePoster
 */
@Deprecated("")
class GetHomePosterPersenter(private val context: Context, private val view: GetHomePosterContract.View)
    : GetHomePosterContract.Data {
    override fun APIgetHomePoster() {
        RetorfitTools.getInstance(context)
                .APIgetHomePoster(mergeGetUrl(context, "homePage/getHomePoster"))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Banner>(context, "homePage/getHomePoster") {
                    override fun onSuccess(data: BaseData<Banner>, code: Int) {
                        // The Banner is passed on as received, with no further processing.
                        view.psAPIgetHomePoster(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getHomePoster", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("homePage/getHomePoster", isLoading)
                    }

                })
    }

}
