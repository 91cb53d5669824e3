/*
 * Runs a product search against self/product/search and returns a page of SelfProductBean to the
 * view, together with the caller's needClear flag. Paging, search type, sort field, sort order and
 * keyword all become parameters through mergeGetUrl. The RetorfitTools call is composed with
 * RxHelper's transformer. A BaseObserver sends the page, errors and loading state to the view
 * under the path.
 */
package com.valrenor.shopsave.persenter.self.pro

import android.content.Context

import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.BasePageData
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfSearchPersenter : SelfSearchIF.Data {

    private val view : SelfSearchIF.View

    private val context : Context

    constructor(context: Context, view: SelfSearchIF.View) {
        this.view = view
        this.context = context
    }

    /**
     * needClear is never sent to the server. The observer captures it so the callback gets the
     * same value back. For example, a call with pageNum 1 and needClear true leads to
     * psAPIselfSearch(page, true).
     */
    override fun APIselfSearch(
        pageNum: Int,
        pageSize: Int,
        searchType: Int,
        sortField: Int,
        sortType: Int,
        keyword: String,
        needClear: Boolean
    ) {

        val api_url = "self/product/search"
        val params = mutableMapOf<String, Any>()
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        params["searchType"] = searchType
        params["sortField"] = sortField
        params["sortType"] = sortType
        params["keyword"] = keyword

        val baseLinkUrl = mergeGetUrl(context, api_url, params)

        RetorfitTools.getInstance(context).APIselfSearch(baseLinkUrl)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<BasePageData<SelfProductBean>>(context,api_url){
                override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, code: Int) {
                    view.psAPIselfSearch(data.data,needClear)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg(api_url,code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(api_url, isLoading)
                }

            })

    }
}
