/*
 * Fetches group info from dict/getGroupInfo without parameters and passes the FeedGroupBean to
 * GetGroupInfoIF.View. The same path string is given to the observer and to the view's error and
 * loading callbacks.
 */
package com.valrenor.shopsave.persenter.feed

import android.content.Context
import com.valrenor.shopsave.bean.FeedGroupBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetGroupInfoPersenter(
        private val context: Context,
        private val view: GetGroupInfoIF.View
) : GetGroupInfoIF.Data {

    override fun APIgetGroupInfo() {
        // There is no query map for this call, so mergeGetUrl receives only the context and the
        // path.
        RetorfitTools.getInstance(context)
                .APIgetGroupInfo(mergeGetUrl(context, "dict/getGroupInfo"))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<FeedGroupBean>(
                        context, "dict/getGroupInfo") {
                    // The payload may be null and is forwarded without checks.
                    override fun onSuccess(data: BaseData<FeedGroupBean>, code: Int) {
                        view.psAPIgetGroupInfo(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("dict/getGroupInfo", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("dict/getGroupInfo", isLoading)
                    }
                })
    }

}
