/*
 * Fetches one page of parent categories and forwards the AllCategoryBean to the view. The path and
 * the paging map are combined by mergeGetUrl into the call's single argument. Loading and error
 * events carry the endpoint path as their tag.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetAllParentListPersenter(private val context: Context, private val view: GetAllParentListContract.View): GetAllParentListContract.Data {

    override fun APIgetAllParentList(pageNum: Int, pageSize: Int) {
        val params  = mutableMapOf<String, Any>()
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)

        // Zero or negative paging values are not checked before they are merged.
        RetorfitTools.getInstance(context).APIgetAllParentList(mergeGetUrl(context, "productCategory/getAllParentList", params))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<AllCategoryBean>(context, "productCategory/getAllParentList"){
                // needStoreSP is not passed, so this call always takes the contract's default of
                // true; this path cannot deliver a false value.
                override fun onSuccess(data: BaseData<AllCategoryBean>, code: Int) {
                    //接口请求成功后的回调
                    view.psAPIgetAllParentList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    //接口请求失败的回调
                    view.psShowErrorMsg("productCategory/getAllParentList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    //页面显示loading框
                    view.psShowLoading("productCategory/getAllParentList", isLoading)
                }
            })
    }

}
