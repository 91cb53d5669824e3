/*
 * Fetches the home floating frame from homePage/getHomeFloatingFrame and passes the resulting
 * Banner to the view. The single type value, which the contract defaults to 8, is always placed in
 * the query map for mergeGetUrl. The Retrofit observable is composed with
 * RxHelper.observableIO2Main, and the BaseObserver forwards success data, failures and loading
 * state to the view, tagged with the endpoint path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.Banner
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetHomeFloatingFramePersenter(private val context: Context, private val view: GetHomeFloatingFrameContract.View) : GetHomeFloatingFrameContract.Data {

    override fun APIgetHomeFloatingFrame(type: Int) {
        var map = mutableMapOf<String,Any>("type" to type)
        RetorfitTools.getInstance(context)
                .APIgetHomeFloatingFrame(mergeGetUrl(context, "homePage/getHomeFloatingFrame", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Banner>(context, "homePage/getHomeFloatingFrame") {
                    override fun onSuccess(responsData: BaseData<Banner>, code: Int) {
                        view.psAPIgetHomeFloatingFrame(responsData.data)
                    }

                    // The error goes through the shared BaseView handler rather than a callback of
                    // its own in this contract.
                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getHomeFloatingFrame", code, errorMsg)
                    }

                    override fun onProgress(status: Boolean) {
                        view.psShowLoading("homePage/getHomeFloatingFrame", status)
                    }

                })
    }


}
