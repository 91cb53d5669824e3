/*
 * Requests one page of the feed list for a feed type from feed/getFeedList and forwards the
 * FeedListData to GetFeedListContract.View. Failures and loading changes are routed to the view's
 * shared callbacks under the same path.
 */
package com.valrenor.shopsave.persenter.feed

import android.content.Context
import com.valrenor.shopsave.bean.FeedListData
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * 获取发现列表
 */
class GetFeedListPersenter(
    private val context: Context,
    private val view: GetFeedListContract.View
) : GetFeedListContract.Data {

    override fun APIgetFeedList(feedTypeId: Long, pageNum: Int, pageSize: Int) {
        val map = mutableMapOf<String, Any?>()
        // categoryType is fixed at 0 on every call and cannot be set by the caller. feedTypeId,
        // pageNum and pageSize are passed through without checks.
        map["categoryType"] = 0
        map["feedTypeId"] = feedTypeId
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        // The callback tags use the same path, so change them together.
        RetorfitTools.getInstance(context)
            .APIgetFeedList(mergeGetUrl(context, "feed/getFeedList", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<FeedListData>(
                context, "feed/getFeedList"
            ) {
                // data.data goes to the view unchanged and may be null.
                override fun onSuccess(data: BaseData<FeedListData>, code: Int) {
                    view.psAPIgetFeedList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("feed/getFeedList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("feed/getFeedList", isLoading)
                }
            })
    }

}
