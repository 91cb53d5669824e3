/*
 * Fetches one page of the user's self-product browsing history and hands it to the view.
 * APIselfBrowsingHistoryPage puts the page number and size into a map. mergeGetUrl combines that
 * map with the request path, and the result goes to the matching RetorfitTools call. The
 * observable is composed with RxHelper's transformer and subscribed with a BaseObserver. That
 * observer's success, failure and progress callbacks each forward straight to the view.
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

class SelfBrowsingHistoryPagePersenter(
    private val context: Context,
    private val view: SelfBrowsingHistoryPageIF.View
) : SelfBrowsingHistoryPageIF.Data {

    override fun APIselfBrowsingHistoryPage(pageNum: Int, pageSize: Int) {
        // pageNum and pageSize are sent exactly as given, with no range check, so the caller
        // decides where paging starts and how large a page is.
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        RetorfitTools.getInstance(context)
            .APIselfBrowsingHistoryPage(
                mergeGetUrl(context, "browsingHistory/getSelfBrowsingHistoryPage", map)
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<BasePageData<SelfProductBean>>(context, "browsingHistory/getSelfBrowsingHistoryPage") {
                override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, code: Int) {
                    view.psAPIselfBrowsingHistoryPage(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    // Errors and loading are tagged with the same path string as the request, so a
                    // view running several requests can tell which one each callback belongs to.
                    view.psShowErrorMsg("browsingHistory/getSelfBrowsingHistoryPage", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("browsingHistory/getSelfBrowsingHistoryPage", isLoading)
                }

            })
    }

}
