/*
 * Observes the adJump/getAdJump request and hands every outcome to AdJumpPresenter itself rather
 * than to a view. Errors are logged through DebugLog before being forwarded with the endpoint
 * path, and a success passes the response data on unchanged.
 */
package app.presenter2

import android.content.Context
import app.log.DebugLog
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.Jump

class AdJumpCallback(private val presenter: AdJumpPresenter, context: Context) : BaseObserver<Jump>(context, "adJump/getAdJump") {
    override fun showError(code: Int, errorMsg: String) {
        DebugLog.logError("GetAdJumpPersenterObject", "code:$code  errorMsg:$errorMsg")
        presenter.onRequestError("adJump/getAdJump", code, errorMsg)
    }

    override fun showLoading(isShow: Boolean) {
        presenter.onRequestLoading("adJump/getAdJump", isShow)
    }

    override fun onSuccess(baseBean: BaseData<Jump>, responseCode: Int) {
        presenter.onAdJumpResult(baseBean.data)
    }
}
