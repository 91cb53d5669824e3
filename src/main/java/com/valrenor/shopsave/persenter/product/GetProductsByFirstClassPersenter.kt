/*
 * Pages through products under a top-level category and hands the AllCommodityBean to the view.
 * categoryId, pageNum and pageSize are always sent. sortField, sortType and codeType are sent only
 * when they are not -1. All of them are merged into the productInfo/getProductListByFirstCategory
 * URL before the RetorfitTools call is composed and subscribed.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetProductsByFirstClassPersenter(private val mContext: Context, private val mView: GetProductsByFirstClassContract.View) : GetProductsByFirstClassContract.Data {

    /**
     * The contract declares no default values, so callers must pass all six arguments and use -1
     * to leave an optional filter out. For example, (5, 2, 10, -1, 1, -1) sends categoryId=5,
     * pageNum=2, pageSize=10 and sortType=1.
     */
    override fun APIgetProductListByFirstCategory(categoryId: Long, pageNum: Int, pageSize: Int,sortField:Int,sortType:Int,codeType:Int) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params["categoryId"] = categoryId
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        if (sortField != -1) params["sortField"] = sortField
        if (sortType != -1) params["sortType"] = sortType
        if (codeType != -1) params["codeType"] = codeType

        val url = mergeGetUrl(mContext, "productInfo/getProductListByFirstCategory", params)
        val apiFun = RetorfitTools.getInstance(mContext).APIgetProductListByFirstCategory(url)
        apiFun.compose(RxHelper.observableIO2Main(mContext))
            .subscribe(object :
                BaseObserver<AllCommodityBean>(mContext,"productInfo/getProductListByFirstCategory") {
                // bean.data is forwarded as is, and the code argument is ignored.
                override fun onSuccess(bean: BaseData<AllCommodityBean>, code: Int) {
                    mView.psAPIgetProductListByFirstCategory(bean.data)
                }

                override fun onFailure(code: Int, msg: String) {
                    mView.psShowErrorMsg("productInfo/getProductListByFirstCategory", code, msg)
                }

                override fun onProgress(isloading: Boolean) {
                    mView.psShowLoading("productInfo/getProductListByFirstCategory", isloading)
                }
            })
    }

}
