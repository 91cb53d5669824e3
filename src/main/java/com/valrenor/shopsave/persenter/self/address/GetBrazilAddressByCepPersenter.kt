/*
 * Requests the address records for a CEP from the server and hands them to a view. The CEP goes
 * into a single-entry parameter map, and mergeGetUrl combines that map with the command path to
 * build the argument of the Retrofit call. The observer then routes the success result, the
 * failure and the loading state to the view.
 */
package com.valrenor.shopsave.persenter.self.address

import android.content.Context
import com.valrenor.shopsave.bean.AddressCEPBean

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetBrazilAddressByCepPersenter(private val context: Context, private val view: GetBrazilAddressByCepIF.View) : GetBrazilAddressByCepIF.Data {
    override fun APIgetBrazilAddressByCep(cep: String) {
        // This string is both the request path and the tag that identifies this call in the error
        // and loading callbacks.
        val cmdStr = "address/getBrazilAddressByCep"
        val mapP = mutableMapOf<String, Any>()
        mapP["cep"] = cep
        RetorfitTools.getInstance(context).APIgetBrazilAddressByCep(mergeGetUrl(context, cmdStr, mapP))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Any>(context, cmdStr) {
                    override fun onSuccess(data: BaseData<Any>, code: Int) {
                        view.psAPIgetBrazilAddressByCep(data.data as List<AddressCEPBean>)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg(cmdStr, code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading(cmdStr, isLoading)
                    }
                })
    }
}
