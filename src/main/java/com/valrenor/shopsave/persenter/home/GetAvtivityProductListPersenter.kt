/*
 * Fetches a page of activity products from homePage/getAvtivityProductList and passes them to the
 * view as a list. Both paging values are always included in the query map, so no -1 filtering
 * applies here. On success the body is read untyped and cast to a list of ProductBean. Failures
 * and loading changes go to the view's shared handlers, tagged with the endpoint path.
 */
package com.valrenor.shopsave.persenter.home

import android.content.Context

import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetAvtivityProductListPersenter(private val context: Context, private val view: GetAvtivityProductListIF.View) : GetAvtivityProductListIF.Data {

    override fun APIgetAvtivityProductList(pageNum:Int,pageSize:Int) {
        var map = mutableMapOf<String,Any>("pageNum" to pageNum,
                "pageSize" to pageSize)
        RetorfitTools.getInstance(context)
                .APIgetAvtivityProductList(mergeGetUrl(context, "homePage/getAvtivityProductList", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Any>(context, "homePage/getAvtivityProductList") {
                    override fun onSuccess(responsData:  BaseData<Any>, code: Int) {
                        view.psAPIgetAvtivityProductList(responsData.data as List<ProductBean>)
                    }

                    // This uses the same path tag as the observer, so error and loading reports
                    // can be matched to this request.
                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("homePage/getAvtivityProductList", code, errorMsg)
                    }

                    override fun onProgress(status: Boolean) {
                        view.psShowLoading("homePage/getAvtivityProductList", status)
                    }

                })
    }


}
