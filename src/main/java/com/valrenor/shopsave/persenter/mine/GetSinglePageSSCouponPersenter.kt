/*
 * Fetches the coupons listed for one store from shopsaveCoupon/getShopsaveCouponListFromStore and
 * delivers them to the view as a list. The store id is the only query value. The observer forwards
 * the payload on success, and passes failures and loading changes with the same path string, so a
 * view can match them to this call.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.SSCouonBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetSinglePageSSCouponPersenter(context: Context, view: GetSinglePageSSCouponIF.View): GetSinglePageSSCouponIF.Data{
        private val context: Context = context
        private val view: GetSinglePageSSCouponIF.View = view


    override fun APISinglePageSSCoupon(storeId: Long){
        // storeId is a Long and is sent unchecked, so a zero or negative id still produces a
        // request.
        var params = mutableMapOf<String, Any>("storeId" to storeId)


        RetorfitTools.getInstance(context)
                .APISinglePageSSCoupon(mergeGetUrl(context,"shopsaveCoupon/getShopsaveCouponListFromStore",params ))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<List<SSCouonBean>>(context,"shopsaveCoupon/getShopsaveCouponListFromStore") {
                    override fun onSuccess(data: BaseData<List<SSCouonBean>>, code: Int) {
                        view.psAPISinglePageSSCoupon(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("shopsaveCoupon/getShopsaveCouponListFromStore", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("shopsaveCoupon/getShopsaveCouponListFromStore", isLoading)
                    }
                })
    }
}
