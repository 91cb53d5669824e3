package app.account

import android.content.Context
import app.common.CommonUtils
import app.http.RxJavaHttpUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SSCouonBean
import ti.g_2

// 获取优惠券列表
class CouponListFetcher(val context: Context, val view: CouponListView){

    /**
     * status is the only query parameter. It is put into a LinkedHashMap, which
     * CommonUtils.appendQueryParams turns into the request URL.
     */
    fun fetchCouponList(status: Int){
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["status"] = status
        val observable: g_2<BaseData<List<SSCouonBean?>?>> = ApiServiceFactory.createService(context).getCoupons(CommonUtils.appendQueryParams(context, "shopsaveCoupon/queryOnselfCoupons", map))
        RxJavaHttpUtils.startObservable(context, observable)
            .a(object : BaseObserver<List<SSCouonBean?>?>(context, "shopsaveCoupon/queryOnselfCoupons") {
                override fun showError(code: Int, errorMsg: String) {
                    view.showError("shopsaveCoupon/queryOnselfCoupons", code, errorMsg)}
                override fun showLoading(loading: Boolean) {
                    view.showLoading("shopsaveCoupon/queryOnselfCoupons", loading)}
                // The reply is typed as a nullable list with nullable elements. It is cast to
                // List<SSCouonBean> before it reaches the view.
                override fun onSuccess(data: BaseData<List<SSCouonBean?>?>, code: Int) {
                    view.showCoupons(data.data as List<SSCouonBean>)}
            })
    }
}
