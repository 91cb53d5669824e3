/*
 * Changes the quantity of one cart line on the server. cartId, productSkuId and quantity form the
 * request map. position and localData are not sent; they are handed back to the view with the
 * server message, so the caller can update that single row once the server accepts the change.
 */
package com.valrenor.shopsave.persenter.self.cart

import android.content.Context

import com.valrenor.shopsave.bean.CartItemDto
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfCartUpdatePersenter(private val context: Context, private val view: SelfCartUpdateIF.View) : SelfCartUpdateIF.Data {
    override fun APIselfCartUpdate(position: Int, localData: CartItemDto, cartId: Long, productSkuId: Long, quantity: Int) {
        val cmdStr = "cart/item/update"
        val mapP = mutableMapOf<String, Any>()
        mapP["id"] = cartId
        mapP["productSkuId"] = productSkuId
        // The quantity is sent as given, with no range check here, so zero or negative values
        // reach the server unchanged.
        mapP["quantity"] = quantity
        RetorfitTools.getInstance(context).APIselfCartUpdate(mapP)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, cmdStr) {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        view.psAPIselfCartUpdate(position, localData, data.data)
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
