/*
 * Loads the self-product list for one mid-page and category and gives it to the view.
 * APIGetMidPageSelfProductList puts both ids into a map. mergeGetUrl merges that map with the path
 * for RetorfitTools' request, which is composed with RxHelper's transformer and subscribed. The
 * BaseObserver forwards the list, errors and loading state to the view.
 */
package com.valrenor.shopsave.persenter.self.pro

import android.content.Context
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetMidPageSelfProductListPersenter(
    private val context: Context,
    private val view: GetMidPageSelfProductListIF.View
) : GetMidPageSelfProductListIF.Data {

    override fun APIGetMidPageSelfProductList(midPageId: Long, categoryId: Long) {
        // Both ids are Long and are sent as given. There is no page number or size, so the list
        // comes back as one response rather than in pages.
        val map = mutableMapOf<String, Any>()
        map["midPageId"] = midPageId
        map["categoryId"] = categoryId
        RetorfitTools.getInstance(context)
            .APIGetMidPageSelfProductList(
                mergeGetUrl(
                    context,
                    "midPageSelf/getMidPageSelfProductList",
                    map
                )
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<List<SelfProductBean>>(context, "midPageSelf/getMidPageSelfProductList") {
                override fun onSuccess(data: BaseData<List<SelfProductBean>>, code: Int) {
                    // Unlike the paged presenters, success delivers a plain list with no page
                    // wrapper.
                    view.psAPIGetMidPageSelfProductList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("midPageSelf/getMidPageSelfProductList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("midPageSelf/getMidPageSelfProductList", isLoading)
                }

            })
    }

}
