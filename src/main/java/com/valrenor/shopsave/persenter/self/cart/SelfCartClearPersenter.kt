/*
 * Empties the cart on the server with a request that carries no parameters, so mergeGetUrl gets
 * only the command path. The observer passes the server message to the view on success. Errors and
 * loading state go through the shared BaseView callbacks, tagged with the command path.
 */
package com.valrenor.shopsave.persenter.self.cart

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class SelfCartClearPersenter(private val context: Context, private val view: SelfCartClearIF.View) : SelfCartClearIF.Data {
    override fun APIselfCartClear() {
        val cmdStr = "cart/item/clear"
        RetorfitTools.getInstance(context).APIselfCartClear(mergeGetUrl(context, cmdStr))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, cmdStr) {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        // The message is forwarded unchanged, and nothing local is cleared here.
                        view.psAPIselfCartClear(data.data)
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
