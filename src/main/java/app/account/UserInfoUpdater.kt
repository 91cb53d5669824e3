/*
 * Sends only the profile fields the caller supplies, then reports the server's reply together with
 * the sent fields to a ParamView.
 */
package app.account

import android.content.Context
import android.text.TextUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import io.reactivex.Observable

// 更新用户基本信息
class UserInfoUpdater(val context: Context, val view: ParamView) : FilterView{
    /**
     * Each parameter defaults to a sentinel, an empty string or -1, that means leave this field
     * out, so a caller names only what changes. For example, updateBaseInfo(gender = 1) posts
     * {gender=1}, and a call with no arguments posts an empty map.
     */
    fun updateBaseInfo(birthday: String = "",
                                gender: Int = -1,
                                headIcon: String = "",
                                userName: String = "",
                                openEmail: Int = -1,
                                openPhone: Int = -1,
                                education: Int = -1) {
        // LinkedHashMap keeps the fields in the order they are checked below.
        val params: MutableMap<String, Any> = LinkedHashMap()
        if (!TextUtils.isEmpty(birthday))
            params["birthday"] = birthday
        if (gender != -1)
            params["gender"] = gender
        if (!TextUtils.isEmpty(headIcon))
            params["headIcon"] = headIcon
        if (!TextUtils.isEmpty(userName))
            params["userName"] = userName
        if (openEmail != -1)
            params["openEmail"] = openEmail
        if (openPhone != -1)
            params["openPhone"] = openPhone
        if (education != -1)
            params["education"] = education

        val observable: Observable<BaseData<String>> = ApiServiceFactory.getService(context).postUpdateBaseInfo(params)
        ContextBinder.bindContext(context, "context", context, observable)
            .subscribe(
                object : BaseObserver<String>(context, "user/post_updateBaseInfo"){
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/post_updateBaseInfo", code, errorMsg)
                }
                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("user/post_updateBaseInfo", loading)
                }
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // The same params map is handed back on success, so the view can apply exactly
                    // the fields that were sent.
                    view.showWithParams(data.data, params)
            }})
    }
}
