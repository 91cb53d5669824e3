/*
 * Fetches a single product by its id and hands the result to the view. APIgetByProductId puts
 * productId into a parameter map. mergeGetUrl then combines that map with the endpoint path, and
 * the resulting URL goes to the RetorfitTools call. That call is composed with
 * RxHelper.observableIO2Main and subscribed, and the observer routes success, failure and loading
 * changes to mView.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetByProductIdPersenter(private val mContext: Context, private val mView: GetByProductIdContract.View) : GetByProductIdContract.Data {

    override fun APIgetByProductId(productId: Long) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params["productId"] = productId

        // This path string is repeated as the tag for BaseObserver and for both view callbacks, so
        // keep all four identical when changing it.
        val url = mergeGetUrl(mContext, "productInfo/getByProductId", params)
        val apiFun = RetorfitTools.getInstance(mContext).APIgetByProductId(url)
        apiFun.compose(RxHelper.observableIO2Main(mContext))
            .subscribe(object :
                BaseObserver<ProductBean>(mContext,"productInfo/getByProductId") {
                override fun onSuccess(bean: BaseData<ProductBean>, code: Int) {
                    mView.psAPIgetByProductId(bean.data)
                }

                override fun onFailure(code: Int, msg: String) {
                    mView.psShowErrorMsg("productInfo/getByProductId", code, msg)
                }

                override fun onProgress(isloading: Boolean) {
                    mView.psShowLoading("productInfo/getByProductId", isloading)
                }
            })
    }

}
