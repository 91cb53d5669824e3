/*
 * Fetches one page of SelfProductBean tied to a coupon from self/product/coupon/proList and hands
 * it to the view. The three arguments become parameters through mergeGetUrl. The RetorfitTools
 * call is composed with RxHelper's transformer. A BaseObserver routes success, failure and loading
 * state to the view, tagged with the path.
 */
package com.valrenor.shopsave.persenter.self.pro

import android.content.Context

import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.BasePageData
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfProByProductPersenter : SelfProByProductIF.Data {

    private val view : SelfProByProductIF.View

    private val context : Context

    constructor(context: Context, view: SelfProByProductIF.View) {
        this.view = view
        this.context = context
    }

    /**
     * Paging values are sent as given, with no range check here, so pageNum and pageSize must
     * already suit the server.
     */
    override fun APIselfProByProduct(couponId: Long, pageNum: Int, pageSize: Int) {


        val api_url = "self/product/coupon/proList"
        val params = mutableMapOf<String, Any>()
        params["couponId"] = couponId
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize

        val baseLinkUrl = mergeGetUrl(context, api_url, params)

        RetorfitTools.getInstance(context).APIselfProByProduct(baseLinkUrl)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<BasePageData<SelfProductBean>>(context,api_url){
                override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, code: Int) {
                    // The page may be null, which matches the view's nullable parameter.
                    view.psAPIselfProByProduct(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg(api_url,code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(api_url, isLoading)
                }

            })
    }

}
