/*
 * Requests one page of promotion messages and relays the page, failures and loading state to the
 * View. The steps are: build a map of paging values, pass it with the endpoint path to
 * mergeGetUrl, hand the result to RetorfitTools, compose RxHelper.observableIO2Main, then
 * subscribe. No userId is sent, and nothing is cached between calls.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.bean.MsgProfitBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class GetPromotionMsgListPersenter(private val context: Context, private val view: GetPromotionMsgListIF.View) : GetPromotionMsgListIF.Data {
    override fun APIgetPromotionMsgList(pageNum: Int, pageSize: Int) {
        val pa = mutableMapOf<String, Any>()
        pa["pageNum"] = pageNum
        pa["pageSize"] = pageSize

        RetorfitTools.getInstance(context)
            .APIgetPromotionMsgList(mergeGetUrl(context, "AppInfo/getPromotionMsgList", pa))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MsgProfitBean>(context, "AppInfo/getPromotionMsgList") {
                override fun onSuccess(data: BaseData<MsgProfitBean>, code: Int) {
                    view.psAPIgetPromotionMsgList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("AppInfo/getPromotionMsgList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("AppInfo/getPromotionMsgList", isLoading)
                }
            })
    }
}
