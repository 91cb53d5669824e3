/*
 * Requests a mail verification code. The email and optional type are combined with the
 * user/sendMailVerifyCode path by CommonUtils.appendQueryParams, the result is passed to
 * getDataText, and MailCodeView receives the loading state, errors and the returned string.
 */
package app.shop.user

import android.content.Context
import android.text.TextUtils
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData

class MailCodePresenter(val context: Context, val view: MailCodeView) {

    fun sendMailVerifyCode( email: String, type: String)
    {
        var map = mutableMapOf<String, String>("email" to email)
        // type is dropped when null or zero-length, so a call that gives only an email sends just
        // that one entry.
        if (!TextUtils.isEmpty(type)) {
            map["type"] = type
        }
        ContextBinder.bindContext(context, "context", context, ApiServiceFactory.getService(context).getDataText(CommonUtils.appendQueryParams(context , "user/sendMailVerifyCode", map)))
            .subscribe(object : BaseObserver<String>(
                context,
                "user/sendMailVerifyCode"
            ) {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/sendMailVerifyCode", code, errorMsg)
                }

                override fun showLoading(isLoading: Boolean) {
                    view.psShowLoading("user/sendMailVerifyCode", isLoading)
                }

                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // onCodeSent receives data.data, the String payload.
                    view.onCodeSent(data.data)
                }
            })
    }

}
