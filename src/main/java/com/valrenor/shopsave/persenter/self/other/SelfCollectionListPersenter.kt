/*
 * Loads one page of the user's self-product collection list for the view. APIselfCollectionList
 * builds a map holding the page number and size. mergeGetUrl turns the path and that map into the
 * argument for RetorfitTools' call, which is composed with RxHelper's transformer and subscribed.
 * The anonymous BaseObserver passes the page, any error and the loading state on to the view.
 */
package com.valrenor.shopsave.persenter.self.other

import android.content.Context
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.BasePageData
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class SelfCollectionListPersenter(
    private val context: Context,
    private val view: SelfCollectionListIF.View
) : SelfCollectionListIF.Data {

    override fun APIselfCollectionList(pageNum: Int, pageSize: Int) {
        // Neither paging value is validated here; both go into the request unchanged.
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        RetorfitTools.getInstance(context)
            .APIselfCollectionList(mergeGetUrl(context, "self/pro/collection/list", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<BasePageData<SelfProductBean>>(context, "self/pro/collection/list") {
                override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, code: Int) {
                    view.psAPIselfCollectionList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    // The path string doubles as the tag for errors and loading, matching the tag
                    // given to BaseObserver.
                    view.psShowErrorMsg("self/pro/collection/list", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("self/pro/collection/list", isLoading)
                }

            })
    }

}
