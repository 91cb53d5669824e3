/*
 * Claims a self coupon, tells the view, then broadcasts a refresh. Only couponId goes into the
 * request map. The coupon and position are captured by the observer and returned to the view on
 * success, so it can update that row. After that view callback, an ETag8100Refresh event is posted
 * on the default EventBus so other subscribers can reload.
 */
package com.valrenor.shopsave.persenter.self.pro

import android.content.Context
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.utils.eventbus.ETag8100Refresh
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import org.greenrobot.eventbus.EventBus

class SelfCouponReceivePersenter(
    private val context: Context,
    private val view: SelfCouponReceiveIF.View
) : SelfCouponReceiveIF.Data {

    override fun APIselfCouponReceive(couponId: Long, coupon: ProductCoupon, position: Int) {
        val map = mutableMapOf<String, Any>()
        map["couponId"] = couponId
        // The map goes straight to RetorfitTools rather than through mergeGetUrl, unlike the list
        // presenters in this package.
        RetorfitTools.getInstance(context)
            .APIselfCouponReceive(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<String>(context, "self/user/coupon/receive") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIselfCouponReceive(coupon, position, data.data)
                    // The event is posted only after a successful claim, never on failure.
                    EventBus.getDefault().post(ETag8100Refresh(ETag8100Refresh.DEAL_REFRESH_MINE))
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("self/user/coupon/receive", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("self/user/coupon/receive", isLoading)
                }

            })
    }

}
