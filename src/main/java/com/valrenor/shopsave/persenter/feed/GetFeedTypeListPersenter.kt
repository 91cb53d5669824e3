/*
 * Loads one page of feed types under the parent given by typeParent from feed/getFeedTypeList and
 * delivers the FeedCategoryBean to GetFeedTypeListContract.View. Errors and loading state reach
 * the view through the shared callbacks, tagged with the same path.
 */
package com.valrenor.shopsave.persenter.feed

import android.content.Context
import com.valrenor.shopsave.bean.FeedCategoryBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetFeedTypeListPersenter(
    private val context: Context,
    private val view: GetFeedTypeListContract.View
) : GetFeedTypeListContract.Data {

    override fun APIgetFeedTypeList(typeParent: Long, pageNum: Int, pageSize: Int) {
        // All three arguments are always sent with no optional keys, so a typeParent of 0 is still
        // sent as 0.
        val map = mutableMapOf<String, Any?>()
        map["typeParent"] = typeParent
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        RetorfitTools.getInstance(context)
            .APIgetFeedTypeList(mergeGetUrl(context, "feed/getFeedTypeList", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<FeedCategoryBean>(
                context, "feed/getFeedTypeList"
            ) {
                // Hands data.data to the view as it is; the view's parameter is nullable.
                override fun onSuccess(data: BaseData<FeedCategoryBean>, code: Int) {
                    view.psAPIgetFeedTypeList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("feed/getFeedTypeList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("feed/getFeedTypeList", isLoading)
                }
            })
    }

}
