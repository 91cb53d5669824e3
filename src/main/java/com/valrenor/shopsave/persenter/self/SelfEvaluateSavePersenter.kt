/*
 * Submits an evaluation by sending UpEvaluateBean.toMap() as the request parameters through
 * RetorfitTools, with the threading RxHelper sets up. Success delivers the server's string to the
 * view. Failure and loading go to BaseView methods tagged with funcName.
 */
package com.valrenor.shopsave.persenter.self

import android.content.Context
import com.valrenor.shopsave.bean.UpEvaluateBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfEvaluateSavePersenter(private val context:Context, private val view: SelfEvaluateSaveIF.View) : SelfEvaluateSaveIF.Data {

    override fun APIselfEvaluateSave(upData:UpEvaluateBean) {
        val funcName="evaluate/save"

        // Unlike the query presenters, this builds no URL; the bean's map goes straight to the API
        // method.
        RetorfitTools.getInstance(context).APIselfEvaluateSave(upData.toMap())
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, funcName) {

                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        view.psAPIselfEvaluateSave(data.data)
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
