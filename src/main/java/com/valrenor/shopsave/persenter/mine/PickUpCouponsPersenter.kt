/*
 * Claims coupons by template id and returns the result, together with the caller's Jump, to a
 * PickUpCouponsIF.View. Only the id array goes into the request map. The Jump stays in the
 * observer's closure and is passed back with the response array and status code.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class PickUpCouponsPersenter(private val context:Context, private val view: PickUpCouponsIF.View):PickUpCouponsIF.Data {

    /**shopsaveCoupon/pickUpCoupons 优惠券领取
     * @param list 优惠券模板ID
     */
    override fun APIpickUpCoupons(list:LongArray,jump: Jump?) {
        val map = mutableMapOf<String, Any>()
        map["list"] = list
        RetorfitTools.getInstance(context)
                .APIpickUpCoupons(map)
                .compose(RxHelper.observableIO2Main(context)!!)
                .subscribe(object : BaseObserver<IntArray>(context,"shopsaveCoupon/pickUpCoupons") {

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("shopsaveCoupon/pickUpCoupons", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("shopsaveCoupon/pickUpCoupons", isLoading)
                    }

                    override fun onSuccess(data: BaseData<IntArray>, code: Int) {

                        // Unlike the other presenters in this package, the success status code is
                        // also forwarded here, next to the Jump captured when the call was made.
                        view.psAPIpickUpCoupons(data.data,jump,code)
                    }
                })
    }

}
