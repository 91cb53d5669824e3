/*
 * Observer bound to the userPoint/addPoint path; each callback either logs or does nothing, so it
 * hands no result back to any caller or view.
 */
package app.shop.user

import android.content.Context
import app.log.DebugLog
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

//添加金币记录
class AddPointRequest(context: Context):
    BaseObserver<String>(context, "userPoint/addPoint"){
    override fun showError(code: Int, errorMsg: String) {

        DebugLog.logError("JustRequest","金币任务-记录失败 code:${code}   errorMsg:${errorMsg}")
    }

    /**
     * No loading UI for this request.
     */
    override fun showLoading(isLoading: Boolean) {

    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        DebugLog.logInfo("JustRequest","金币任务-记录成功")

    }

}
