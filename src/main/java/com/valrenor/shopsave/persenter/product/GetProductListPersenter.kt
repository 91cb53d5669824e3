/*
 * Loads a page of products for one category and passes the AllCommodityBean to the view.
 * categoryId and the paging values are always sent, while sortField, sortType and codeType are
 * added only when they are not -1. mergeGetUrl then builds the productInfo/getProductList URL, and
 * the RetorfitTools call is composed and subscribed.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetProductListPersenter(private val mContext: Context, private val mView: GetProductListContract.View) : GetProductListContract.Data {

    /**
     * This override inherits the default values declared on the contract's APIgetProductList. A
     * call with only categoryId, pageNum and pageSize therefore sends just those three parameters.
     */
    override fun APIgetProductList(categoryId:Long,pageNum:Int,pageSize:Int,sortField:Int,sortType:Int,codeType:Int,cache:Boolean){
        val params: MutableMap<String, Any?> = mutableMapOf()

        params["categoryId"] = categoryId
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        // For example, sortField=0 is still sent, because only -1 is dropped.
        if (sortField != -1) params["sortField"] = sortField
        if (sortType != -1) params["sortType"] = sortType
        if (codeType != -1) params["codeType"] = codeType

        val url = mergeGetUrl(mContext, "productInfo/getProductList", params)
        val apiFun = RetorfitTools.getInstance(mContext).APIgetProductList(url)
        apiFun.compose(RxHelper.observableIO2Main(mContext))
            .subscribe(object :
                BaseObserver<AllCommodityBean>(mContext,"productInfo/getProductList") {
                override fun onSuccess(bean: BaseData<AllCommodityBean>, code: Int) {
                    mView.psAPIgetProductList(bean.data)
                }

                override fun onFailure(code: Int, msg: String) {
                    mView.psShowErrorMsg("productInfo/getProductList", code, msg)
                }

                override fun onProgress(isloading: Boolean) {
                    mView.psShowLoading("productInfo/getProductList", isloading)
                }
            })
    }

}
