/*
 * Observer bound to the truck/updateBrowseTag path whose callbacks only log or do nothing.
 */
package app.shop.user

import android.content.Context
import app.log.DebugLog
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

//集卡活动,修改阅读标识
class UpdateBrowseTagRequest(context: Context):
    BaseObserver<String>(context, "truck/updateBrowseTag"){
    override fun showError(code: Int, errorMsg: String) {
        // Unlike the other logging requests here, code and errorMsg are not included in this line.
        DebugLog.logError("JustRequest","集卡活动,修改阅读标识失败")
    }

    override fun showLoading(isLoading: Boolean) {

    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        DebugLog.logInfo("JustRequest","集卡活动,修改阅读标识成功")
    }

}
