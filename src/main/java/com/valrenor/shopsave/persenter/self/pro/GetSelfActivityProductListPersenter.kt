/*
 * Fetches the self activity product list and passes it to the view. APIGetSelfActivityProductList
 * builds a paging map, and mergeGetUrl joins it with the path for RetorfitTools' request. That
 * request is composed with RxHelper's transformer and subscribed. The BaseObserver's three
 * callbacks forward the result, any failure and the loading state to the view, each tagged with
 * the path.
 */
package com.valrenor.shopsave.persenter.self.pro

import android.content.Context
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetSelfActivityProductListPersenter(
    private val context: Context,
    private val view: GetSelfActivityProductListIF.View
) : GetSelfActivityProductListIF.Data {

    override fun APIGetSelfActivityProductList(pageNum: Int, pageSize: Int) {
        // The request is paged, yet the response type is HomeBean rather than a page wrapper.
        val map = mutableMapOf<String, Any>(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        RetorfitTools.getInstance(context)
            .APIGetSelfActivityProductList(
                mergeGetUrl(context, "homePage/getSelfActivityProductList", map)
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<HomeBean>(context, "homePage/getSelfActivityProductList") {
                override fun onSuccess(data: BaseData<HomeBean>, code: Int) {
                    // The HomeBean is passed on whole, so the view extracts whatever list and
                    // paging fields it needs.
                    view.psAPIGetSelfActivityProductList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("homePage/getSelfActivityProductList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("homePage/getSelfActivityProductList", isLoading)
                }

            })
    }

}
