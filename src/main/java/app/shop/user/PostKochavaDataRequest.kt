/*
 * Observer bound to the user/postKochavaData path; its only reactions are log lines, with the code
 * and message on failure and a fixed message on success.
 */
package app.shop.user

import android.content.Context
import app.log.DebugLog
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

//上传kochava数据
class PostKochavaDataRequest(context: Context):
    BaseObserver<String>(context, "user/postKochavaData"){
    override fun showError(code: Int, errorMsg: String) {
        DebugLog.logError("JustRequest","kochava数据提交失败  code:${code}   errorMsg:${errorMsg}")
    }

    /**
     * Loading is ignored.
     */
    override fun showLoading(isLoading: Boolean) {

    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        DebugLog.logInfo("JustRequest","kochava数据提交成功")
    }

}
