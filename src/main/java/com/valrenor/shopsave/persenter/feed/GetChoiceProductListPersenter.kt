/*
 * Loads one page of the home-page selection product list from
 * homePage/getHomePageSelectionProductList and passes the AllCommodityBean page to
 * GetChoiceProductListContract.View. pageNum and pageSize are always sent, while the two sort
 * values are optional. The same path labels the observer and the view's error and loading
 * callbacks.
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
 * 首页精选商品列表
 */
class GetChoiceProductListPersenter(
    private val context: Context,
    private val view: GetChoiceProductListContract.View
) : GetChoiceProductListContract.Data {

    /**
     * homePage/getHomePageSelectionProductList
     * sortField、sortType 为 -1 时不传
     */
    override fun APIgetHomePageSelectionProductList(
        pageNum: Int,
        pageSize: Int,
        sortField: Int,
        sortType: Int
    ) {
        // pageNum and pageSize are added without checks, so the caller decides the page numbering
        // base and the page size.
        val map = mutableMapOf<String, Any?>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        // -1 means the key is left out of the map, and each sort value is checked on its own. For
        // example, sortField 2 with sortType -1 sends only sortField=2, with no sortType.
        if (sortField != -1) map["sortField"] = sortField
        if (sortType != -1) map["sortType"] = sortType
        RetorfitTools.getInstance(context)
            .APIgetHomePageSelectionProductList(
                mergeGetUrl(
                    context,
                    "homePage/getHomePageSelectionProductList",
                    map
                )
            )
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<AllCommodityBean>(
                context, "homePage/getHomePageSelectionProductList"
            ) {
                // Only the payload reaches the view; the code argument is not used here.
                override fun onSuccess(data: BaseData<AllCommodityBean>, code: Int) {
                    view.psAPIgetHomePageSelectionProductList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg(
                        "homePage/getHomePageSelectionProductList",
                        code,
                        errorMsg
                    )
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("homePage/getHomePageSelectionProductList", isLoading)
                }
            })
    }

}
