/*
 * Loads the user's self coupons for one status and hands the list to the view. APIselfCouponList
 * puts the status into a map. mergeGetUrl combines that map with the path for RetorfitTools'
 * request, which is composed with RxHelper's transformer and subscribed. The BaseObserver forwards
 * the coupon list, errors and loading state to the view.
 */
package com.valrenor.shopsave.persenter.self.pro

import android.content.Context
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class SelfCouponListPersenter(
    private val context: Context,
    private val view: SelfCouponListIF.View
) : SelfCouponListIF.Data {

    override fun APIselfCouponList(status: Int) {
        val map = mutableMapOf<String, Any>()
        // The status is sent unchanged; no set of allowed values is checked here.
        map["status"] = status
        RetorfitTools.getInstance(context)
            .APIselfCouponList(mergeGetUrl(context, "self/user/coupon/list", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<List<ProductCoupon>>(context, "self/user/coupon/list") {
                override fun onSuccess(data: BaseData<List<ProductCoupon>>, code: Int) {
                    // There is no paging, so the whole list for that status arrives in one
                    // callback.
                    view.psAPIselfCouponList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("self/user/coupon/list", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("self/user/coupon/list", isLoading)
                }

            })
    }

}
