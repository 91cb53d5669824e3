/*
 * Turns one order-list query into a GET request and hands the outcome back to the view.
 * APIgetOrderList packs the required paging and type values, then adds the optional text filters.
 * It subscribes with a BaseObserver whose three callbacks each forward to the view, tagged with
 * the request path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import android.text.TextUtils
import com.valrenor.shopsave.bean.OrderListBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetOrderListPersenter(context: Context, view: GetOrderListContract.View): GetOrderListContract.Data{
    private val context: Context = context
    private val view: GetOrderListContract.View = view


    /**
     * keyword takes its empty-string default from the contract, so callers that leave it out send
     * no keyword key.
     */
    override fun APIgetOrderList(pageNum: Int,
                                 pageSize: Int,
                                 userId: String,
                                 month: String,
                                 orderType: Int,
                                 orderType2: Int,
                                 orderStatus:String,
                                 keyword: String){
        // Required keys are always sent, even when zero, and the map keeps insertion order.
        // Example: (1, 10, "u1", "", 0, 0, "2") yields userId, pageNum, pageSize, orderType and
        // orderType2, plus orderStatus=2; month and keyword are left out.
        var params = mutableMapOf<String, Any>("userId" to userId,"pageNum" to pageNum,"pageSize" to pageSize,"orderType" to orderType,"orderType2" to orderType2)

        // Optional filters are only sent when non-empty
        if(!TextUtils.isEmpty(orderStatus))params.put("orderStatus", orderStatus)
        if(!TextUtils.isEmpty(month))params.put("month", month)
        if(!TextUtils.isEmpty(keyword))params.put("keyword", keyword)


        RetorfitTools.getInstance(context)
                .APIgetOrderList(mergeGetUrl(context,"orderInfo/getOrderList",params ))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<OrderListBean>(context,"orderInfo/getOrderList") {
                    override fun onSuccess(data: BaseData<OrderListBean>, code: Int) {
                        view.psAPIgetOrderList(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("orderInfo/getOrderList", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("orderInfo/getOrderList", isLoading)
                    }
                })
    }
}
