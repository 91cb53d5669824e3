/*
 * Fetches the public profile of the user who invited the current account and hands it to the view.
 * The inviter's id is read from the cached user info. If none is present, the view receives null
 * at once and no request is made. Otherwise the id goes out in the request path, and the result,
 * errors and loading state come back through BaseObserver callbacks.
 */
package app.user

import android.content.Context
import android.text.TextUtils
import app.click.ContextBinder
import app.common.CommonUtils
import app.config.AppRuntimeCache
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.UserPublicBean

class LeaderInfoPresenter(private val context: Context, private val view: LeaderInfoView) {
    
    fun loadLeaderInfo() {
        // 获取用户信息
        val userInfo = AppRuntimeCache.getInstance().getUserInfo(context)
        val inviteUserInfo = userInfo.inviteUserInfo
        
        // A missing inviter record and an empty id both count as having no leader, and
        // TextUtils.isEmpty also treats a null id as empty.
        if (inviteUserInfo == null || TextUtils.isEmpty(inviteUserInfo.userId)) {
            DebugLog.logError("GetLeaderUserBaseInfoPersenter", "上级信息为空")
            view.setLeaderInfo(null)
            return
        }
        
        // 构建请求参数
        val bodyParamMap = HashMap<String, Any>()
        val userIdString = inviteUserInfo.userId
        
        bodyParamMap["userId"] = userIdString
        
        // 构建请求URL
        val urlAction = "user/getLeaderUserBaseInfo"
        // The user id travels in the path built here as a query parameter, not in a request body.
        val realPath = CommonUtils.appendQueryParams(context, urlAction, bodyParamMap)
        
        // 发送网络请求
        val apiService = ApiServiceFactory.getService(context)
        ContextBinder.bindContext(context, "context", context, apiService.getUserPublicInfo(realPath))
            .subscribe(object : BaseObserver<UserPublicBean>(context, urlAction) {
            override fun onSuccess(responseBean: BaseData<UserPublicBean>, statusCode: Int) {
                view.setLeaderInfo(responseBean.data)
            }
            
            override fun showError(statusCode: Int, errorMsg: String) {
                view.showError(urlAction, statusCode, errorMsg)
            }
            
            override fun showLoading(show: Boolean) {
                view.showLoading(urlAction, show)
            }
        })
    }
}
