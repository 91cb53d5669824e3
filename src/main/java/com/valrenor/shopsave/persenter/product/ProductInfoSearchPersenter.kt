/*
 * Runs a paged keyword product search with optional sorting and returns the results to the view
 * together with the caller's needClear flag. The keyword and paging values always go into the map,
 * and each sort key is added only when it is not -1. The map is then passed straight to
 * RetorfitTools, and a BaseObserver tagged productInfo/search routes results, errors and loading.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class ProductInfoSearchPersenter(
    private val context: Context,
    private val view: ProductInfoSearchContract.View
) : ProductInfoSearchContract.Data {
    override fun APIproductInfoSearch(
        keyword: String,
        pageNum: Int,
        pageSize: Int,
        sortField: Int,
        sortType: Int,
        needClear: Boolean
    ) {
        val map = mutableMapOf(
            "keyword" to keyword,
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )

        // -1 means the sort option is not sent
        if (sortField != -1) {
            // For example, sortField 2 with sortType -1 sends keyword, pageNum, pageSize and
            // sortField, but no sortType.
            map["sortField"] = sortField
        }

        if (sortType != -1) {
            map["sortType"] = sortType
        }



        RetorfitTools.getInstance(context)
            .APIproductInfoSearch(map)
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<AllCommodityBean>(context,"productInfo/search"){
                override fun onSuccess(data: BaseData<AllCommodityBean>, code: Int) {
                    // needClear is never sent to the server; the closure keeps it and hands it
                    // back unchanged with the results.
                    view.psAPIproductInfoSearch(data.data,needClear)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("productInfo/search",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("productInfo/search",isLoading)
                }

            })
    }
}
