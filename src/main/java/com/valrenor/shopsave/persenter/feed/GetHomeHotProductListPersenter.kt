/*
 * Loads one page of the home-page hot product list from homePage/getHomePageHotProductList. It
 * returns the AllCommodityBean to GetHomeHotProductListContract.View together with the caller's
 * sortPosition. The query holds paging plus optional sort values, and the view's error and loading
 * callbacks are tagged with the same path.
 */
package com.valrenor.shopsave.persenter.feed

import android.content.Context
import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * 首页热门商品列表
 */
class GetHomeHotProductListPersenter(
    private val context: Context,
    private val view: GetHomeHotProductListContract.View
) : GetHomeHotProductListContract.Data {

    /**
     * homePage/getHomePageHotProductList
     * sortField、sortType 为 -1 时不传；sortPosition 原样回传给 view
     */

    override fun APIgetHomePageHotProductList(
        pageNum: Int,
        pageSize: Int,
        sortField: Int,
        sortType: Int,
        sortPosition: Int
    ) {
        val map = mutableMapOf<String, Any?>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        // -1 drops a sort key, and each value is checked on its own. For example, sortField 1 with
        // sortType -1 sends only sortField=1. sortPosition never enters the map.
        if (sortField != -1) map["sortField"] = sortField
        if (sortType != -1) map["sortType"] = sortType
        RetorfitTools.getInstance(context)
            .APIgetHomePageHotProductList(
                mergeGetUrl(
                    context,
                    "homePage/getHomePageHotProductList",
                    map
                )
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<AllCommodityBean>(
                context, "homePage/getHomePageHotProductList"
            ) {
                override fun onSuccess(data: BaseData<AllCommodityBean>, code: Int) {
                    // sortPosition is captured from the enclosing call by this observer. Each
                    // response therefore carries the position given with its own request, even
                    // when several requests are in flight.
                    view.psAPIgetHomePageHotProductList(data.data, sortPosition)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg(
                        "homePage/getHomePageHotProductList",
                        code,
                        errorMsg
                    )
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("homePage/getHomePageHotProductList", isLoading)
                }
            })
    }

}
