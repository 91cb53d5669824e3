/*
 * Runs a paged search against userAmount/getSingleFieldList and hands the SingleFieldList payload
 * to the view, with errors and loading state tagged by that path. The request goes out as soon as
 * APIgetSingleFieldList is called. Nothing is kept between calls, so each call, such as one per
 * page, issues a fresh request.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.SingleFieldList
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * 描述： 单领域合伙人
 */
class GetSingleFieldListPersenter(context: Context, view: GetSingleFieldListIF.View): GetSingleFieldListIF.Data{
    private val context: Context = context
    private val view: GetSingleFieldListIF.View = view


    override fun APIgetSingleFieldList(pageNum: Int, pageSize: Int, searchType: String, keywords: String){
        // All four keys are always sent, even when searchType or keywords is empty, unlike the
        // order-list presenter, which drops empty filters.
        var params = mutableMapOf<String, Any>("pageNum" to pageNum,"pageSize" to pageSize,"searchType" to searchType,"keywords" to keywords)
        RetorfitTools.getInstance(context)
                .APIgetSingleFieldList(mergeGetUrl(context,"userAmount/getSingleFieldList",params ))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<SingleFieldList>(context,"userAmount/getSingleFieldList") {
                    override fun onSuccess(data: BaseData<SingleFieldList>, code: Int) {
                        view.psAPIgetSingleFieldList(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("userAmount/getSingleFieldList", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("userAmount/getSingleFieldList", isLoading)
                    }
                })
    }
}
