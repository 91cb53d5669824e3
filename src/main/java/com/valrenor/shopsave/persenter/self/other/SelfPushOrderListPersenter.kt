/*
 * Requests one page of push orders and delivers it to the view. APISelfPushOrderList builds the
 * paging map and passes it with the path through mergeGetUrl to RetorfitTools. The call is
 * composed with RxHelper's transformer and subscribed with a BaseObserver. That observer forwards
 * the page, failures and loading changes to the view, each tagged with the same path string.
 */
package com.valrenor.shopsave.persenter.self.other

import android.content.Context
import com.valrenor.shopsave.bean.SelfPushOrderBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.BasePageData
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class SelfPushOrderListPersenter(
    private val context: Context,
    private val view: SelfPushOrderListIF.View
) : SelfPushOrderListIF.Data {

    override fun APISelfPushOrderList(pageNum: Int, pageSize: Int) {
        // Uses the same two paging keys as the other list presenters, built from pairs instead of
        // separate assignments; values pass through unchecked.
        val map = mutableMapOf<String, Any>(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        RetorfitTools.getInstance(context)
            .APISelfPushOrderList(mergeGetUrl(context, "order/push/list", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<BasePageData<SelfPushOrderBean>>(context, "order/push/list") {
                override fun onSuccess(data: BaseData<BasePageData<SelfPushOrderBean>>, code: Int) {
                    // The whole paged wrapper is handed over, so the view reads the items and any
                    // paging fields from it.
                    view.psAPISelfPushOrderList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("order/push/list", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("order/push/list", isLoading)
                }

            })
    }

}
