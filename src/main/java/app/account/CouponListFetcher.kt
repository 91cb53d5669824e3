/*
 * Requests the coupon list for one status and routes the response to a CouponListView. The status
 * is added to the query string that CommonUtils.appendQueryParams builds on
 * shopsaveCoupon/queryOnselfCoupons. The observable passes through ContextBinder.bindContext
 * before subscribing. An inline BaseObserver then reports errors, loading state and the coupons,
 * each tagged with that endpoint path.
 */
package app.account

import android.content.Context
import app.common.CommonUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SSCouonBean
import io.reactivex.Observable

// 获取优惠券列表
class CouponListFetcher(val context: Context, val view: CouponListView){

    fun fetchCouponList(status: Int){
        // LinkedHashMap keeps the parameters in insertion order when they are appended to the
        // path.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["status"] = status
        val observable: Observable<BaseData<List<SSCouonBean>>> = ApiServiceFactory.getService(context).getSSCouponList(CommonUtils.appendQueryParams(context, "shopsaveCoupon/queryOnselfCoupons", map))
        ContextBinder.bindContext(context, "context", context, observable)
            .subscribe(object : BaseObserver<List<SSCouonBean?>?>(context, "shopsaveCoupon/queryOnselfCoupons") {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("shopsaveCoupon/queryOnselfCoupons", code, errorMsg)}
                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("shopsaveCoupon/queryOnselfCoupons", loading)}
                override fun onSuccess(data: BaseData<List<SSCouonBean?>?>, code: Int) {
                    // The element type is not checked by this cast.
                    view.showCoupons(data.data as List<SSCouonBean>)}
            })
    }
}
