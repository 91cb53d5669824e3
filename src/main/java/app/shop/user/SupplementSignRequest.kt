/*
 * Observer bound to the userPoint/supplementSign path that logs a failure with its code and
 * message and logs a success, returning nothing to any view.
 */
package app.shop.user

import android.content.Context
import app.log.DebugLog
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

//补签
class SupplementSignRequest(context: Context):
    BaseObserver<String>(context, "userPoint/supplementSign"){
    override fun showError(code: Int, errorMsg: String) {
        DebugLog.logError("JustRequest","金币任务-补签失败   code:${code}   errorMsg:${errorMsg}")
    }

    /**
     * No loading handling.
     */
    override fun showLoading(isLoading: Boolean) {

    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        DebugLog.logInfo("JustRequest","金币任务-补签成功")
    }
}
