/*
 * Loads a list of AlderelStoreBean entries for a given code and passes it to the view. mergeGetUrl
 * turns the path and a one-entry map into a GET URL, and the call runs through the RxHelper
 * transformer. One path string labels the observer, the error call and the loading calls.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class AdmintadListPersenter(private val context: Context, private val view: AdmintadListIF.View) : AdmintadListIF.Data {

    override fun APIadmintadList(code: String) {
        RetorfitTools.getInstance(context).APIadmintadList(
                mergeGetUrl(context, "goods/get/nations/list", mutableMapOf(
                        "code" to code
                )))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<AlderelStoreBean>>(context, "goods/get/nations/list") {
                    // Inside this callback, code is the response-code parameter, which shadows the
                    // method's code argument.
                    override fun onSuccess(data: BaseData<MutableList<AlderelStoreBean>>, code: Int) {
                        view.psAPIadmintadList(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("goods/get/nations/list", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("goods/get/nations/list", isLoading)
                    }
                })
    }
}
