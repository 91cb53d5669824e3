package app.shop.user

import android.content.Context
import app.log.DebugLog
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

/**
 * The card-collecting event's link mark update (truck/updateBrowseTag): like AddPointRequest, the
 * outcome is only logged.
 */
class UpdateLinkSignObserver(context: Context) : BaseObserver<String>(context, "truck/updateBrowseTag") {
    override fun showError(code: Int, errorMsg: String) {
        DebugLog.logError("JustRequest", "集卡活动-修改标识失败 code:${code}   errorMsg:${errorMsg}")
    }

    override fun showLoading(isLoading: Boolean) {
    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        DebugLog.logInfo("JustRequest", "集卡活动-修改标识成功")
    }
}
