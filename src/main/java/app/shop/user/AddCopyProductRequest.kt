/*
 * Observer bound to the userPoint/addCopyProduct path whose only effect is logging: a failure is
 * logged with its code and message, a success with a fixed line.
 */
package app.shop.user

import android.content.Context
import app.log.DebugLog
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

//复制商品
class AddCopyProductRequest(context: Context):
    BaseObserver<String>(context, "userPoint/addCopyProduct"){
    override fun showError(code: Int, errorMsg: String) {

        DebugLog.logError("JustRequest","金币任务-添加复制的商品id记录失败  code:${code}   errorMsg:${errorMsg}")
    }

    /**
     * Left empty, so this request drives no loading indicator.
     */
    override fun showLoading(isLoading: Boolean) {

    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        DebugLog.logInfo("JustRequest","金币任务-添加复制的商品id记录成功")
    }
}
