/*
 * Builds a query map for goods/get/storehead and passes it with that path to mergeGetUrl. It sends
 * the request through RetorfitTools, then gives DealStoreheadIF.View either the DealPageHeadBean
 * payload or error and loading callbacks tagged with the same path.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context
import android.text.TextUtils
import com.valrenor.shopsave.bean.DealPageHeadBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class DealStoreheadPersenter(
        private val context: Context,
        private val view: DealStoreheadIF.View) : DealStoreheadIF.Data {

    override fun APIdealStorehead(
            status: Int,
            storeCode: String,
            code: String) {

        val map = mutableMapOf<String, Any?>()
        map["status"] = status
        // status is always sent, even when it is 0. storeCode and code are added only when
        // TextUtils.isEmpty returns false, so an empty string leaves out the key rather than
        // sending it blank.
        if (!TextUtils.isEmpty(storeCode)) map["storeCode"] = storeCode
        if (!TextUtils.isEmpty(code)) map["code"] = code


        RetorfitTools.getInstance(context)
                .APIdealStorehead(mergeGetUrl(context, "goods/get/storehead", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<DealPageHeadBean>(
                        context, "goods/get/storehead") {
                    // data.data is forwarded unchanged and may be null.
                    override fun onSuccess(data: BaseData<DealPageHeadBean>, code: Int) {
                        view.psAPIdealStorehead(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("goods/get/storehead", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("goods/get/storehead", isLoading)
                    }
                })
    }

}
