/*
 * Requests one page of favorite products and passes it to the contract view. The page number and
 * size go into a map that is handed straight to RetorfitTools, without mergeGetUrl. The call is
 * composed with RxHelper, and a BaseObserver tagged productFavorite/post_list routes success,
 * failure and loading to the view.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class ProductFavoriteListPersenter(private val context : Context ,private val view : ProductFavoriteListContract.View) : ProductFavoriteListContract.Data{

    override fun APIproductFavoriteList(pageNum: Int, pageSize: Int) {
        val  map =  mutableMapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )

        // The tag in the observer and in both view callbacks must stay identical, so the view can
        // tell this request's errors and loading state from those of others.
        RetorfitTools.getInstance(context)
            .APIproductFavoriteList(map)
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<AllCommodityBean>(context,"productFavorite/post_list"){
                override fun onSuccess(data: BaseData<AllCommodityBean>, code: Int) {
                    view.psAPIproductFavoriteList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("productFavorite/post_list",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("productFavorite/post_list",isLoading)
                }

            })
    }

}
