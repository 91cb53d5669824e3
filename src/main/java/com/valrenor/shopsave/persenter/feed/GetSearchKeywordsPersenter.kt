/*
 * Requests a page of search keywords from homePage/getSearchKeywords and hands the result to the
 * bound view. The paging pair becomes a query map that mergeGetUrl joins with the path. The
 * Retrofit observable is composed with RxHelper.observableIO2Main and subscribed with a
 * BaseObserver, which forwards success data, failures and loading state to the view.
 */
package com.valrenor.shopsave.persenter.feed

import android.content.Context

import com.valrenor.shopsave.bean.SearchKeywordBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetSearchKeywordsPersenter(private val context: Context, private val view: GetSearchKeywordsContract.View) : GetSearchKeywordsContract.Data {

    /**
     * Both paging values are always sent, and nothing is filtered out of the map.
     */
    override fun APIgetSearchKeywords(pageNum:Int,pageSize:Int) {
        val map = mutableMapOf<String, Int>("pageNum" to pageNum,"pageSize" to pageSize)
        RetorfitTools.getInstance(context)
                .APIgetSearchKeywords(mergeGetUrl(context, "homePage/getSearchKeywords", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<SearchKeywordBean>(context, "homePage/getSearchKeywords") {

                    override fun onSuccess(responsData: BaseData<SearchKeywordBean>, code: Int) {
                        view.psAPIgetSearchKeywords(responsData.data)
                    }

                    // The path string tags this error and the loading change below, so a view
                    // running several requests can tell which one reported.
                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getSearchKeywords", code, errorMsg)
                    }

                    override fun onProgress(status: Boolean) {
                        view.psShowLoading("homePage/getSearchKeywords", status)
                    }

                })
    }
}
