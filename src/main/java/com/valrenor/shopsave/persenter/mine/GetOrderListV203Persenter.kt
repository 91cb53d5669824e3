/*
 * Sends a status-filtered order-list query to nations/order/getlist and routes the success,
 * failure and loading callbacks back to the view, each tagged with that path. Unlike
 * GetOrderListPersenter, it sends no user id or type fields, and its status is an Int, not a
 * string.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.OrderListBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetOrderListV203Persenter(context: Context, view: GetOrderListV203IF.View): GetOrderListV203IF.Data{
    private val context: Context = context
    private val view: GetOrderListV203IF.View = view


    override fun APIgetOrderListV_203(orderStatus: Int, pageNum: Int, pageSize: Int){
        // Paging keys are always sent. Example: (-1, 1, 20) sends only pageNum=1 and pageSize=20,
        // while (3, 1, 20) adds orderStatus=3.
        var params = mutableMapOf<String, Any>("pageNum" to pageNum,"pageSize" to pageSize)

        // -1 means no status filter
        if(orderStatus != -1)params.put("orderStatus" , orderStatus)


        RetorfitTools.getInstance(context)
                .APIgetOrderListV_203(mergeGetUrl(context,"nations/order/getlist",params ))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<OrderListBean>(context,"nations/order/getlist") {
                    override fun onSuccess(data: BaseData<OrderListBean>, code: Int) {
                        // Only the payload inside the BaseData wrapper is delivered; the code
                        // argument is not passed on.
                        view.psAPIgetOrderListV_203(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("nations/order/getlist", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("nations/order/getlist", isLoading)
                    }
                })
    }
}
