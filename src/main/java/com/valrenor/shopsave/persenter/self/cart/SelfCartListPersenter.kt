/*
 * Loads the cart from the server. The request takes no parameters, so mergeGetUrl gets only the
 * command path. On success the CartBean, which may be null, goes straight to the view. Errors and
 * loading state go through the shared BaseView callbacks, tagged with the command path.
 */
package com.valrenor.shopsave.persenter.self.cart

import android.content.Context

import com.valrenor.shopsave.bean.CartBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class SelfCartListPersenter(private val context: Context, private val view: SelfCartListIF.View) : SelfCartListIF.Data {
    override fun APIselfCartList() {
        // This string is also the tag passed to BaseObserver, so renaming it changes both the
        // request and the tag the view sees.
        val cmdStr = "cart/item/list"
        RetorfitTools.getInstance(context).APIselfCartList(mergeGetUrl(context, cmdStr))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<CartBean>(context, cmdStr) {
                    override fun onSuccess(data: BaseData<CartBean>, code: Int) {
                        view.psAPIselfCartList(data.data)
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
