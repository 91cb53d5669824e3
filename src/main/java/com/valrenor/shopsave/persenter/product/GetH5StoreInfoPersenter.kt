/*
 * Requests homePage/getH5StoreInfo for one indexStoreId and delivers the SingleBrandBean to the
 * view. The id goes into a parameter map that mergeGetUrl combines with the path, and the URL is
 * passed to RetorfitTools. The resulting observable is composed with RxHelper.observableIO2Main
 * before subscribing. Each request creates its own anonymous BaseObserver, and the class itself
 * holds only mContext and mView.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.SingleBrandBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetH5StoreInfoPersenter(private val mContext: Context, private val mView: GetH5StoreInfoIF.View) : GetH5StoreInfoIF.Data {

    override fun APIgetH5StoreInfo(indexStoreId: Long) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params["indexStoreId"] = indexStoreId

        val url = mergeGetUrl(mContext, "homePage/getH5StoreInfo", params)
        val apiFun = RetorfitTools.getInstance(mContext).APIgetH5StoreInfo(url)
        apiFun.compose(RxHelper.observableIO2Main(mContext))
            .subscribe(object :
                BaseObserver<SingleBrandBean>(mContext,"homePage/getH5StoreInfo") {
                // Only bean.data reaches the view, and the code argument is not used.
                override fun onSuccess(bean: BaseData<SingleBrandBean>, code: Int) {
                    mView.psAPIgetH5StoreInfo(bean.data)
                }

                // code and msg are passed through unchanged, and no retry happens here.
                override fun onFailure(code: Int, msg: String) {
                    mView.psShowErrorMsg("homePage/getH5StoreInfo", code, msg)
                }

                override fun onProgress(isloading: Boolean) {
                    mView.psShowLoading("homePage/getH5StoreInfo", isloading)
                }
            })
    }

}
