/*
 * Builds a GET URL for one page of a product's evaluations and runs the request through
 * RetorfitTools, with the threading that RxHelper.observableIO2Main sets up. Each BaseObserver
 * callback forwards to the view. Success passes the EvaluateBean, while failure and progress pass
 * funcName so the view can tell which request they belong to.
 */
package com.valrenor.shopsave.persenter.self

import android.content.Context
import com.valrenor.shopsave.bean.EvaluateBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class SelfEvaluateQueryPersenter(private val context:Context, private val view: SelfEvaluateQueryIF.View) : SelfEvaluateQueryIF.Data {

    override fun APIselfEvaluateQuery(evaluateProductId:Long,pageNum:Int,pageSize:Int) {
        val funcName="evaluate/query"

        // These are the query parameters, and mergeGetUrl combines them with funcName into the
        // request URL.
        val p = mutableMapOf<String, Any>()
        p["evaluateProductId"] = evaluateProductId
        p["pageNum"] = pageNum
        p["pageSize"] = pageSize
        val url = mergeGetUrl(context, funcName,p)

        // The request starts only when subscribe is called, and loading, success and failure reach
        // the view through the BaseObserver overrides below.
        RetorfitTools.getInstance(context).APIselfEvaluateQuery(url)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<EvaluateBean>(context, funcName) {

                    override fun onSuccess(data: BaseData<EvaluateBean>, code: Int) {
                        view.psAPIselfEvaluateQuery(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg(funcName,code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading(funcName,isLoading)
                    }
                })
    }
}
