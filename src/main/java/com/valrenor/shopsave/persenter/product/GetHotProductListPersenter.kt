/*
 * Fetches a page of the hot-product list, with optional sort, type and ranking filters, and hands
 * the HotProductBean to the view. The paging values are always added to the parameter map, and the
 * optional ones only when they differ from -1. The map is then merged into the
 * productInfo/getHotProductList URL before the RetorfitTools call is composed and subscribed.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.HotProductBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetHotProductListPersenter(private val mContext: Context, private val mView: GetHotProductListContract.View) : GetHotProductListContract.Data {

    override fun APIgetHotProductList(pageNum: Int,pageSize: Int,sortField:Int,sortType:Int,codeType:Int,hotSearchType:Int) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        // Only -1 counts as absent, so 0 is still sent. For example, arguments (1, 20, -1, 2, -1,
        // 3) yield pageNum=1, pageSize=20, sortType=2 and hotSearchType=3, while sortField and
        // codeType are left out of the URL.
        if (sortField != -1) params["sortField"] = sortField
        if (sortType != -1) params["sortType"] = sortType
        if (codeType != -1) params["codeType"] = codeType
        if (hotSearchType != -1) params["hotSearchType"] = hotSearchType

        val url = mergeGetUrl(mContext, "productInfo/getHotProductList", params)
        val apiFun = RetorfitTools.getInstance(mContext).APIgetHotProductList(url)
        apiFun.compose(RxHelper.observableIO2Main(mContext))
            .subscribe(object :
                BaseObserver<HotProductBean>(mContext,"productInfo/getHotProductList") {
                override fun onSuccess(bean: BaseData<HotProductBean>, code: Int) {
                    mView.psAPIgetHotProductList(bean.data)
                }

                override fun onFailure(code: Int, msg: String) {
                    mView.psShowErrorMsg("productInfo/getHotProductList", code, msg)
                }

                override fun onProgress(isloading: Boolean) {
                    mView.psShowLoading("productInfo/getHotProductList", isloading)
                }
            })
    }

}
