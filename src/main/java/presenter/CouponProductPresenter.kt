/*
 * Requests a page of coupon products from homePage/getCouponProductList and passes the
 * AllCommodityBean payload, loading state and errors to CouponProductView. Parameters are
 * collected in a map, appended to the path by CommonUtils.appendQueryParams, and the resulting
 * observable is bound to the context before subscribing.
 */
package presenter

import android.content.Context

import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver

import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.bean.BaseData

class CouponProductPresenter(
    @JvmField val context: Context,
    @JvmField val view: CouponProductView
) {

    fun getCouponProductList(pageNum: Int, pageSize: Int, sortField: Int, sortType: Int, codeType: Int) {
        val map = mutableMapOf<String, Any>(Pair("pageNum", pageNum), Pair("pageSize", pageSize))
        // -1 means leave the field out: for example sortField 2, sortType -1 and codeType -1 sends
        // only pageNum, pageSize and sortField=2.
        if (sortField != -1) map["sortField"] = sortField
        if (sortType != -1) map["sortType"] = sortType
        if (codeType != -1) map["codeType"] = codeType

        val observable = ApiServiceFactory.getService(context)
            .getAllCommodities(CommonUtils.appendQueryParams(context,
                "homePage/getCouponProductList", map))
        ContextBinder.bindContext(context, "context", context, observable)
            .subscribe(object : BaseObserver<AllCommodityBean>(context, "homePage/getCouponProductList") {
                override fun showLoading(isLoading: Boolean) {
                    view.onLoading("homePage/getCouponProductList", isLoading)
                }

                override fun showError(code: Int, errorMsg: String) {
                    view.onError("homePage/getCouponProductList", code, errorMsg)
                }

                // The response code is not passed on to the view.
                override fun onSuccess(data: BaseData<AllCommodityBean>, code: Int) {
                    view.onCouponProductList(data.data)
                }
            })
    }
}
