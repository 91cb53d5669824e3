/*
 * Requests one page of orders, optionally filtered by status, and passes the list to the view
 * together with the requested status; errors and loading are reported with the list path as tag.
 */
package com.valrenor.shopsave.persenter.self.order

import android.content.Context

import com.valrenor.shopsave.bean.SelfOrderBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class SelfOrderListPersenter(private val context: Context, private val view: SelfOrderListIF.View) : SelfOrderListIF.Data {
    override fun APIselfOrderList(status: Int, pageNum: Int, pageSize: Int) {
        val params = mutableMapOf<String, Any>()
        // A status of -1 means no filter, so the key is left out; any other value, including 0, is
        // sent.
        if (status != -1)
            params["status"] = status
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        RetorfitTools.getInstance(context)
                .APIselfOrderList(mergeGetUrl(context, "self/order/list", params))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Any>(context, "self/order/list") {
                    override fun onSuccess(data: BaseData<Any>, code: Int) {
                        // The response is read as Any and cast to the order list; status is the
                        // captured argument, not a value from the response.
                        view.psAPIselfOrderList(status, data.data as MutableList<SelfOrderBean>)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("self/order/list", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("self/order/list", isLoading)
                    }
                })
    }

}
