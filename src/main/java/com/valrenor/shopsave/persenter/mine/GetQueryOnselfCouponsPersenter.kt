/*
 * Queries shopsaveCoupon/queryOnselfCoupons with a single status value and passes the decoded
 * SSCouonBean list to the view. The BaseObserver is typed to List<SSCouonBean>, so the payload
 * arrives as a plain list rather than a paged bean. Failures and loading changes reach the view
 * tagged with the same path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.SSCouonBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetQueryOnselfCouponsPersenter(context: Context, view:  GetQueryOnselfCouponsIF.View):  GetQueryOnselfCouponsIF.Data{
        private val context: Context = context
        private val view: GetQueryOnselfCouponsIF.View = view


    override fun APIqueryOnselfCoupons(status: Int){
        // status is always sent as given, and no value stands for no filter, unlike the -1 rule in
        // the V203 order list.
        var params = mutableMapOf<String, Any>("status" to status)


        RetorfitTools.getInstance(context)
                .APIqueryOnselfCoupons(mergeGetUrl(context,"shopsaveCoupon/queryOnselfCoupons",params ))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<List<SSCouonBean>>(context,"shopsaveCoupon/queryOnselfCoupons") {
                    override fun onSuccess(data: BaseData<List<SSCouonBean>>, code: Int) {
                        view.psAPIqueryOnselfCoupons(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("shopsaveCoupon/queryOnselfCoupons", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("shopsaveCoupon/queryOnselfCoupons", isLoading)
                    }
                })
    }
}
