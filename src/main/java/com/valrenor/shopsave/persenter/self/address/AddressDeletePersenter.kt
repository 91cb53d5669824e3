/*
 * Deletes a shipping address with a GET request whose URL mergeGetUrl builds from shipId. The
 * position is never sent to the server. It is only carried through to the view's success callback,
 * together with shipId and the server's message.
 */
package com.valrenor.shopsave.persenter.self.address

import android.content.Context
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class AddressDeletePersenter(private val context:Context, private val view: AddressDeleteIF.View) : AddressDeleteIF.Data {

    override fun APIaddressDelete(position:Int,shipId:Long) {
        val funcName="ship/delete"

        val p = mutableMapOf<String, Any>()
        p["shipId"] = shipId
        val url = mergeGetUrl(context, funcName,p)

        RetorfitTools.getInstance(context).APIaddressDelete(url)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, funcName) {

                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        // position is the value captured when the call was made, so if the list
                        // changes before the reply arrives, it may no longer match shipId.
                        view.psAPIaddressDelete(position,shipId,data.data)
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
