/*
 * Checks an emailed verification code. The email, verifyCode and type are combined with the
 * user/verifyMailCode path by CommonUtils.appendQueryParams and passed to getDataText, and the
 * outcome goes to VerifyMailCodeView.
 */
package app.shop.user

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class VerifyMailCodePresenter(val context: Context, val view: VerifyMailCodeView) {
    fun verifyMailCode(type: String, email: String, verifyCode: String)
    {
        // All three entries are always put in the map, even when empty. MailCodePresenter, by
        // contrast, drops an empty type.
        val map = mutableMapOf<String, String>("email" to email, "verifyCode" to verifyCode, "type" to type)
        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context).getDataText(CommonUtils.appendQueryParams(context , "user/verifyMailCode", map)))
            .subscribe(object : BaseObserver<String>(
                context,
                "user/verifyMailCode"
            ) {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/verifyMailCode", code, errorMsg)
                }

                override fun showLoading(isLoading: Boolean) {
                    view.psShowLoading("user/verifyMailCode", isLoading)
                }

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // returnResult gets only the String payload, data.data.
                    view.returnResult(data.data)
                }
            })

    }
}
