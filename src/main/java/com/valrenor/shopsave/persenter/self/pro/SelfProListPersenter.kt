/*
 * Loads a page of SelfProductBean items from one of three endpoints chosen by type and sends every
 * result to the same psSelfProList callback. Type 0 uses the cart ids, type 1 uses only paging,
 * and type 2 uses the class and product ids. Each branch builds its own map, passes it with the
 * path to mergeGetUrl and calls a different RetorfitTools method. Each branch then subscribes a
 * BaseObserver that reports errors and loading under that branch's path.
 */
package com.valrenor.shopsave.persenter.self.pro

import android.content.Context
import android.text.TextUtils

import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.BasePageData
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfProListPersenter : SelfProListIF.Data {

    private val view : SelfProListIF.View

    private val context : Context

    constructor(context: Context, view: SelfProListIF.View) {
        this.view = view
        this.context = context
    }


// type 0 购物车
// 1 支付成功订单
//2  商品详情
    override fun SelfProList(
        type: Int,
        pageNum: Int,
        pageSize: Int,
        classId:Long,
        selfProductId:Long,
        selfProductIdList: List<Long>
    ) {


        // Any type other than 0, 1 or 2 matches no branch. No request is made, and the view gets
        // no callback, error or loading event.
        when(type){

            // Type 0 ignores classId and selfProductId and sends only the cart ids and the paging
            // values.
            0-> {


                val params = mutableMapOf<String, Any>()
                val selfProductIds = StringBuilder()
                // Joins the ids with a trailing comma, so [12, 34] becomes "12,34," with the comma
                // left at the end.
                selfProductIdList.forEach {
                    selfProductIds.append("$it,")
                }
                // An empty list leaves the builder empty, so selfProductId is left out of the
                // request instead of being sent blank.
                if (!TextUtils.isEmpty(selfProductIds)){
                    params["selfProductId"] = selfProductIds.toString()
                }

                params["pageNum"] = pageNum
                params["pageSize"] = pageSize

                val api_url = "self/product/shopCart/resemblance"

                val baseLinkUrl = mergeGetUrl(context, api_url, params)

                RetorfitTools.getInstance(context).APIselfCartResemblance(baseLinkUrl)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(object : BaseObserver<BasePageData<SelfProductBean>>(context,api_url){
                        override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, code: Int) {
                            view.psSelfProList(data.data)
                        }

                        override fun onFailure(code: Int, errorMsg: String) {
                            view.psShowErrorMsg(api_url,code, errorMsg)
                        }

                        override fun onProgress(isLoading: Boolean) {
                            view.psShowLoading(api_url, isLoading)
                        }

                    })

            }

            // Type 1 sends only pageNum and pageSize and ignores all id arguments.
            1-> {

                val params = mutableMapOf<String, Any>()
                params["pageNum"] = pageNum
                params["pageSize"] = pageSize

                val api_url = "self/product/paySuccess/resemblance"

                val baseLinkUrl = mergeGetUrl(context, api_url, params)

                RetorfitTools.getInstance(context).APIselfPaySuccessResemblance(baseLinkUrl)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(object : BaseObserver<BasePageData<SelfProductBean>>(context,api_url){
                        override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, code: Int) {
                            view.psSelfProList(data.data)
                        }

                        override fun onFailure(code: Int, errorMsg: String) {
                            view.psShowErrorMsg(api_url,code, errorMsg)
                        }

                        override fun onProgress(isLoading: Boolean) {
                            view.psShowLoading(api_url, isLoading)
                        }

                    })

            }

            // Type 2 always sends classId and selfProductId, so if a caller leaves them out, the
            // defaults of 0 are sent. The id list is ignored.
            2->{


                val params = mutableMapOf<String, Any>()
                params["classId"] = classId
                params["selfProductId"] = selfProductId
                params["pageNum"] = pageNum
                params["pageSize"] = pageSize

                val api_url = "self/product/details/resemblance"

                val baseLinkUrl = mergeGetUrl(context, api_url, params)

                RetorfitTools.getInstance(context).APIselfDetailsResemblance(baseLinkUrl)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(object : BaseObserver<BasePageData<SelfProductBean>>(context,api_url){
                        override fun onSuccess(data: BaseData<BasePageData<SelfProductBean>>, code: Int) {
                            // All three branches use this same callback, so the view can tell the
                            // sources apart only by the path passed with error and loading events.
                            view.psSelfProList(data.data)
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

    }

}
