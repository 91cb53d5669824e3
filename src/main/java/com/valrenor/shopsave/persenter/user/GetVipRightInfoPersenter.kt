/*
 * Fetches VIP right details for a given user and delivers them to a GetVipRightInfoContract.View.
 * The userId is put into a map for mergeGetUrl, and the RetorfitTools observable is composed with
 * RxHelper.observableIO2Main. A BaseObserver forwards the result, errors and loading state to the
 * view under the vipInfo/getVipRightInfo tag.
 */
package com.valrenor.shopsave.persenter.user

import android.content.Context
import com.valrenor.shopsave.bean.VipMoneyInfo
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * vip详情
 *
 * @property context
 * @property view
 * @constructor
 */
class GetVipRightInfoPersenter(private val context: Context, private val view: GetVipRightInfoContract.View) : GetVipRightInfoContract.Data {

    /**
     * vip详情
     *
     * @param userId
     */
    override fun APIgetVipRightInfo(userId: String) {

        // The userId goes into the map as given, so an empty string still produces a request.
        val map = mutableMapOf<String, Any?>(
                "userId" to userId
        )

        RetorfitTools.getInstance(context).APIgetVipRightInfo(mergeGetUrl(context, "vipInfo/getVipRightInfo", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<VipMoneyInfo>(context, "vipInfo/getVipRightInfo") {
                    override fun onSuccess(data: BaseData<VipMoneyInfo>, code: Int) {
                        view.psAPIgetVipRightInfo(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("vipInfo/getVipRightInfo", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("vipInfo/getVipRightInfo", isLoading)
                    }

                })
    }
}
