/*
 * Posts a new email with its verification code, then shows the server's string reply through a
 * ReasonView.
 */
package app.account

import android.content.Context
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import io.reactivex.Observable

class EmailUpdater(val context: Context, val view: ReasonView){

    // 更新邮箱
    /**
     * @param email String 用户的邮箱账号
     * @param emailVerifyCode String 邮箱验证码
     * @param id String
     */
    fun updateEmail(email: String, emailVerifyCode: String, id: String){
        val map = mutableMapOf<String, Any>(
            "email" to email,
            "emailVerifyCode" to emailVerifyCode
        )
        // The map goes to postUpdateEmail as it is, not through CommonUtils.appendQueryParams as
        // the query-based fetchers do.
        val observable: Observable<BaseData<String>> = ApiServiceFactory.getService(context).postUpdateEmail(map)
        ContextBinder.bindContext(context, "context", context, observable)
            .subscribe(object : BaseObserver<String?>(context, "user/post_updateEmail") {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/post_updateEmail",code,errorMsg)
                }
                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("user/post_updateEmail",loading)
                }
                override fun onSuccess(data: BaseData<String?>, code: Int) {
                    // A null reply string is passed on unchanged.
                    view.showReason(data.data)
            }})
    }
}
