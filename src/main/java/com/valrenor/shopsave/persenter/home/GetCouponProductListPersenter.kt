/*
 * Requests coupon products from homePage/getCouponProductList with paging plus optional sort and
 * code filters, and passes the AllCommodityBean to the view. The query map is assembled first and
 * handed to mergeGetUrl. The BaseObserver then forwards the typed result, failures and loading
 * state to the view, tagging each with the endpoint path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetCouponProductListPersenter(private val context: Context, private val view: GetCouponProductListContract.View): GetCouponProductListContract.Data {
    override fun APIgetCouponProductList(pageNum: Int, pageSize: Int, sortField: Int, sortType: Int, codeType: Int) {
        // pageNum and pageSize are always sent, while the three filters below are added only when
        // not -1; for example, (1, 20, -1, 0, -1) sends pageNum=1, pageSize=20 and sortType=0.
        var map = mutableMapOf<String,Any>("pageNum" to pageNum,
                "pageSize" to pageSize)
        if (sortField!=-1) map["sortField"] = sortField
        if (sortType!=-1) map["sortType"] = sortType
        if (codeType!=-1) map["codeType"] = codeType
        RetorfitTools.getInstance(context)
                .APIgetCouponProductList(mergeGetUrl(context, "homePage/getCouponProductList", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<AllCommodityBean>(context, "homePage/getCouponProductList") {

                    override fun onSuccess(responsData: BaseData<AllCommodityBean>, code: Int) {
                        view.psAPIgetCouponProductList(responsData.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getCouponProductList", code, errorMsg)
                    }

                    override fun onProgress(status: Boolean) {
                        view.psShowLoading("homePage/getCouponProductList", status)
                    }

                })
    }
}
