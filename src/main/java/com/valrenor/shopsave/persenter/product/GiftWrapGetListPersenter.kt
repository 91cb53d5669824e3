/*
 * Loads one page of gift wrap options and passes it to the contract view. The page number and size
 * become map entries, and mergeGetUrl folds them into the request together with the endpoint path.
 * A BaseObserver watches the RxHelper-composed call. Success delivers only the BaseData payload,
 * and failures and loading changes go through BaseView with the endpoint as the tag.
 */
package com.valrenor.shopsave.persenter.product

import android.content.Context

import com.valrenor.shopsave.bean.GiftWrapListBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GiftWrapGetListPersenter(
    private val context: Context,
    private val view: GiftWrapGetListContract.View
) : GiftWrapGetListContract.Data {
    override fun APIgiftWrapGetList(pageNum: Int, pageSize: Int) {
        // Values are sent as given, so a call with (2, 20) becomes pageNum=2 and pageSize=20.
        val map = mutableMapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )

        RetorfitTools.getInstance(context)
            .APIgiftWrapGetList(mergeGetUrl(context,"giftWrap/getList",map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object :
                BaseObserver<GiftWrapListBean>(context,"giftWrap/getList") {
                override fun onSuccess(data: BaseData<GiftWrapListBean>, code: Int) {
                    view.psAPIgiftWrapGetList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("giftWrap/getList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("giftWrap/getList", isLoading)
                }

            })
    }
}
