/*
 * Observer bound to the userPoint/addCouponPointCard path that reacts only by logging, with the
 * code and message on failure and a fixed line on success.
 */
package app.shop.user

import android.content.Context
import app.log.DebugLog
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

//复制优惠券
class AddCouponPointCardRequest(context: Context):
    BaseObserver<String>(context, "userPoint/addCouponPointCard"){
    override fun showError(code: Int, errorMsg: String) {
        DebugLog.logError("JustRequest","金币任务-复制优惠券记录失败  code:${code}   errorMsg:${errorMsg}")
    }

    /**
     * Empty, so the loading state is ignored.
     */
    override fun showLoading(isLoading: Boolean) {

    }

    override fun onSuccess(data: BaseData<String>, code: Int) {
        DebugLog.logInfo("JustRequest","金币任务-复制优惠券记录成功")
    }
}
