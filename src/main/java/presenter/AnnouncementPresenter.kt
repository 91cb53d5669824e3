/*
 * Fetches one page of announcements and forwards the outcome to ProfitView. pageNum and pageSize
 * are appended as query parameters to the announcement/getAnnouncement path, the observable is
 * passed through ContextBinder.bindContext before subscribing, and the BaseObserver callbacks map
 * loading, error and success onto the view, each tagged with that same path.
 */
package presenter

import android.content.Context

import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver

import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MsgProfitBean

class AnnouncementPresenter(@JvmField val context: Context, @JvmField val view: ProfitView) {

    fun getAnnouncementList(pageNum: Int, pageSize: Int) {
        val observable = ApiServiceFactory.getService(context)
            .getMsgProfit(CommonUtils.appendQueryParams(context,
                "announcement/getAnnouncement", mutableMapOf(Pair("pageNum", pageNum), Pair("pageSize", pageSize))))
        ContextBinder.bindContext(context, "context", context, observable).subscribe(object : BaseObserver<MsgProfitBean>(context, "announcement/getAnnouncement") {
            override fun showLoading(isLoading: Boolean) {
                view.onLoading("announcement/getAnnouncement", isLoading)
            }

            override fun showError(code: Int, errorMsg: String) {
                view.onError("announcement/getAnnouncement", code, errorMsg)
            }

            // Only data.data reaches the view; the code argument is ignored.
            override fun onSuccess(data: BaseData<MsgProfitBean>, code: Int) {
                view.onAnnouncement(data.data)
            }
        })
    }
}
