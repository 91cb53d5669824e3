/*
 * Loads one page of an online store's products and passes the list to the view. indexStoreId,
 * pageNum and pageSize are all sent unconditionally and merged with the
 * homePage/getH5StoreProductList path by mergeGetUrl. The RetorfitTools observable is composed
 * with RxHelper.observableIO2Main before subscribing. No paging state is kept here, so the caller
 * must track which pageNum to ask for next.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetH5StoreProductListPersenter(private val mContext: Context, private val mView: GetH5StoreProductListIF.View) : GetH5StoreProductListIF.Data {

    override fun APIgetH5StoreProductList(indexStoreId: Long, pageNum: Int, pageSize: Int) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        // No sentinel check applies to these three values, so a pageNum of 0 or any pageSize is
        // sent exactly as given.
        params["indexStoreId"] = indexStoreId
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        val url = mergeGetUrl(mContext, "homePage/getH5StoreProductList", params)
        val apiFun = RetorfitTools.getInstance(mContext).APIgetH5StoreProductList(url)
        apiFun.compose(RxHelper.observableIO2Main(mContext))
            .subscribe(object :
                BaseObserver<List<ProductBean>>(mContext,"homePage/getH5StoreProductList") {
                override fun onSuccess(bean: BaseData<List<ProductBean>>, code: Int) {
                    mView.psAPIgetH5StoreProductList(bean.data)
                }

                override fun onFailure(code: Int, msg: String) {
                    mView.psShowErrorMsg("homePage/getH5StoreProductList", code, msg)
                }

                override fun onProgress(isloading: Boolean) {
                    mView.psShowLoading("homePage/getH5StoreProductList", isloading)
                }
            })
    }

}
