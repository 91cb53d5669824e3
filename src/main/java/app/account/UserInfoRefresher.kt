/*
 * Reloads the current user's info from user/refreshUserInfo and shows it through a UserInfoView.
 * No parameters are added beyond what CommonUtils.appendQueryParams puts on the path. The
 * observable passes through ContextBinder.bindContext, and each observer hook forwards to the view
 * tagged with that path.
 */
package app.account

import android.content.Context
import app.common.CommonUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.UserInfoBean
import io.reactivex.Observable

class UserInfoRefresher(val context: Context, val view: UserInfoView){

    // 刷新用户信息
    fun refreshUserInfo(){
        val observable: Observable<BaseData<UserInfoBean>> = ApiServiceFactory.getService(context).getUserInfo(CommonUtils.appendQueryParams(context, "user/refreshUserInfo"))
        ContextBinder.bindContext(context, "context", context, observable)
            .subscribe(object : BaseObserver<UserInfoBean>(context, "user/refreshUserInfo") {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/refreshUserInfo", code , errorMsg)}
                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("user/refreshUserInfo",loading)}
                override fun onSuccess(data: BaseData<UserInfoBean>, code: Int) {
                    // Here the payload type is a non-null UserInfoBean, unlike the nullable
                    // payload types of the other observers.
                    view.showUserInfo(data.data)}
            })
    }
}
