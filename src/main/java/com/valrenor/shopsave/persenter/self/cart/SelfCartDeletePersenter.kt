/*
 * Deletes cart lines on the server by their cart ids. Only cartIds are sent, under the key
 * cartIds. positions never leave the device and are returned to the view beside the ids and the
 * server message, so the caller can drop those rows after success.
 */
package com.valrenor.shopsave.persenter.self.cart

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfCartDeletePersenter(private val context: Context, private val view: SelfCartDeleteIF.View): SelfCartDeleteIF.Data {
    override fun APIselfCartDelete(positions:List<Int>,cartIds: List<Long>) {
        val cmdStr = "cart/item/delete"
        val mapP = mutableMapOf<String, Any>()
        mapP["cartIds"] = cartIds
        RetorfitTools.getInstance(context).APIselfCartDelete(mapP)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, cmdStr) {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        // Positions and ids are passed back as received, and their pairing follows
                        // whatever order the caller built them in.
                        view.psAPIselfCartDelete(positions, cartIds, data.data)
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
