/*
 * Observer bound to the shopsaveCoupon/clickReceptionNew path; it has no view or callback of its
 * own, so failure and success are only written to the log.
 */
package app.shop.user

import android.content.Context
import app.log.DebugLog
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class ClickReceptionRequest(context: Context):
    BaseObserver<String>(context, "shopsaveCoupon/clickReceptionNew"){
    override fun showError(code: Int, errorMsg: String) {

        DebugLog.logError("JustRequest","用户点击资源位新消息标识 APIclickReceptionNew 提交失败   code:${code}   errorMsg:${errorMsg}")
    }

    /**
     * Loading changes are dropped.
     */
    override fun showLoading(isLoading: Boolean) {

    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        DebugLog.logInfo("JustRequest","用户点击资源位新消息标识 APIclickReceptionNew 提交成功")
    }

}
