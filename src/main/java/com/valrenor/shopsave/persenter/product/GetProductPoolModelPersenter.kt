/*
 * Loads the product pool model identified by poolId and forwards it to the view. poolId is the
 * only parameter, and mergeGetUrl combines it with the homePage/getProductPoolModel path.
 * RetorfitTools issues the request, and the observable is composed with
 * RxHelper.observableIO2Main. An anonymous BaseObserver then routes success, failure and loading
 * state to mView.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.ProductPoolBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetProductPoolModelPersenter(private val mContext: Context, private val mView: GetProductPoolModelIF.View) : GetProductPoolModelIF.Data {

    override fun APIgetProductPoolModel(poolId: Long) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params["poolId"] = poolId

        val url = mergeGetUrl(mContext, "homePage/getProductPoolModel", params)
        val apiFun = RetorfitTools.getInstance(mContext).APIgetProductPoolModel(url)
        apiFun.compose(RxHelper.observableIO2Main(mContext))
            .subscribe(object :
                BaseObserver<ProductPoolBean>(mContext,"homePage/getProductPoolModel") {
                override fun onSuccess(bean: BaseData<ProductPoolBean>, code: Int) {
                    mView.psAPIgetProductPoolModel(bean.data)
                }

                override fun onFailure(code: Int, msg: String) {
                    mView.psShowErrorMsg("homePage/getProductPoolModel", code, msg)
                }

                // The isloading flag is forwarded as received. When it switches on and off is
                // decided by BaseObserver, not by this class.
                override fun onProgress(isloading: Boolean) {
                    mView.psShowLoading("homePage/getProductPoolModel", isloading)
                }
            })
    }

}
