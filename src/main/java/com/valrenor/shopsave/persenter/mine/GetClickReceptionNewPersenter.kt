/*
 * Claims a coupon identified by a keySign value and reports the server's reply string to the view.
 * The keySign goes into a map that mergeGetUrl joins with the endpoint path. BaseObserver's
 * progress, success and failure callbacks forward to the view, each tagged with that path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * 领取优惠券
 */
class GetClickReceptionNewPersenter(
    private val context: Context,
    private val view: GetClickReceptionNewIF.View
) : GetClickReceptionNewIF.Data {
    override fun APIclickReceptionNew(keySign: String) {
        // keySign is passed through as given; this class does no empty or format check before the
        // request.
        val map = mutableMapOf("keySign" to keySign)
        RetorfitTools.getInstance(context)
            .APIclickReceptionNew(mergeGetUrl(context, "shopsaveCoupon/clickReceptionNew", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "shopsaveCoupon/clickReceptionNew") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIclickReceptionNew(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("shopsaveCoupon/clickReceptionNew", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("shopsaveCoupon/clickReceptionNew", isLoading)
                }
            })
    }


}
