/*
 * Requests a temporary OSS token from the aliYunOss/getSTSToken path and passes it to a
 * GetSTSTokenContract.View. The URL is built by mergeGetUrl without parameters, and the
 * RetorfitTools observable goes through RxHelper.observableIO2Main. A BaseObserver forwards the
 * token, errors and loading state to the view.
 */
package com.valrenor.shopsave.persenter.user

import android.content.Context
import com.valrenor.shopsave.bean.util.AliOssTokenBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetSTSTokenPersenter(private val context: Context, private val view: GetSTSTokenContract.View) : GetSTSTokenContract.Data {

    override fun APIgetSTSToken() {

        RetorfitTools.getInstance(context).APIgetSTSToken(mergeGetUrl(context, "aliYunOss/getSTSToken"))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<AliOssTokenBean>(context, "aliYunOss/getSTSToken") {
                    override fun onSuccess(data: BaseData<AliOssTokenBean>, code: Int) {
                        // The token reaches the view as data.data unchanged and may be null.
                        // Nothing here keeps it, so each call sends a new request.
                        view.psAPIgetSTSToken(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("aliYunOss/getSTSToken", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("aliYunOss/getSTSToken", isLoading)
                    }

                })
    }
}
