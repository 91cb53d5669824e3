/*
 * Fetches one page of the home more-like list and delivers it to the View. Both paging values
 * always go into the GET query through mergeGetUrl, and the call runs through
 * RxHelper.observableIO2Main. The BaseObserver sends success to psAPIgetHomePageMoreLike, while
 * failures and loading state reach the BaseView callbacks under the endpoint path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.HomeMoreLoveData
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GetHomePageMoreLikePersenter(private val context: Context, private val view: GetHomePageMoreLikeIF.View) :
        GetHomePageMoreLikeIF.Data {
    override fun APIgetHomePageMoreLike(pageNum: Int, pageSize: Int) {
        // Paging values are sent unchanged on every call, including page 1.
        val map = mutableMapOf<String, Int>("pageNum" to pageNum, "pageSize" to pageSize)
        RetorfitTools.getInstance(context)
                .APIgetHomePageMoreLike(mergeGetUrl(context, "homePage/getHomePageMoreLike", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<HomeMoreLoveData>(context, "homePage/getHomePageMoreLike") {
                    override fun onSuccess(data: BaseData<HomeMoreLoveData>, code: Int) {
                        // This View method takes no needStoreSP flag, unlike the icon and layout
                        // callbacks.
                        view.psAPIgetHomePageMoreLike(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getHomePageMoreLike", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("homePage/getHomePageMoreLike", isLoading)
                    }

                })
    }

}
