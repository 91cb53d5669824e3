/*
 * Fetches deal filter tags from goods/get/tags with no parameters and forwards the list to
 * DealTagsIF.View. The same path string is passed to the observer and to the view's error and
 * loading callbacks.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context
import com.valrenor.shopsave.bean.DealFilterTagBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class DealTagsPersenter(
        private val context: Context,
        private val view: DealTagsIF.View) : DealTagsIF.Data {

    override fun APIdealTags() {
        // There is no query map for this request, so mergeGetUrl receives only the context and the
        // path.
        RetorfitTools.getInstance(context)
                .APIdealTags(mergeGetUrl(context, "goods/get/tags"))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<DealFilterTagBean>>(
                        context, "goods/get/tags") {
                    // The list in data.data is handed over unchanged, and the view's parameter is
                    // nullable, so it may receive no list at all.
                    override fun onSuccess(data: BaseData<MutableList<DealFilterTagBean>>, code: Int) {
                        view.psAPIdealTags(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("goods/get/tags", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("goods/get/tags", isLoading)
                    }
                })
    }

}
