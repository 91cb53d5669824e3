/*
 * Asks the server for the totals of a set of cart lines. Only upDataList is sent. positions and
 * localData stay on the device and are handed back to the view with the CartTotalBean, so the
 * caller can apply the result to the rows that started the request.
 */
package com.valrenor.shopsave.persenter.self.cart

import android.content.Context

import com.valrenor.shopsave.bean.CartItemDto
import com.valrenor.shopsave.bean.CartTotalBean
import com.valrenor.shopsave.bean.UpCartTotalBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

class SelfCartComputeTotalPersenter(private val context: Context, private val view: SelfCartComputeTotalIF.View) : SelfCartComputeTotalIF.Data {
    override fun APIselfCartComputeTotal(positions: List<Int>, localData: CartItemDto?, upDataList: List<UpCartTotalBean>) {
        //第一个是list key 是params
        val cmdStr = "cart/item/compute/total"
        val mapP = mutableMapOf<String, Any>()
        // The whole list sits under the single key params, and an empty list is still sent as it
        // is.
        mapP["params"] = upDataList
        RetorfitTools.getInstance(context).APIselfCartComputeTotal(mapP)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<CartTotalBean>(context, cmdStr) {
                    override fun onSuccess(data: BaseData<CartTotalBean>, code: Int) {
                        // The view accepts a null total, so whatever data.data holds is passed
                        // straight through.
                        view.psAPIselfCartComputeTotal(positions,localData,data.data)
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
