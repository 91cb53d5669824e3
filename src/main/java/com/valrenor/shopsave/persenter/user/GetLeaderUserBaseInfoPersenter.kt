/*
 * Looks up the current user's leader and reports it to a GetLeaderUserBaseInfoContract.View. The
 * leader's userId comes from inviteUserInfo in the user info cached by AppRuntimeCache. With that
 * id, the method builds a URL through mergeGetUrl, runs the RetorfitTools observable through
 * RxHelper.observableIO2Main and subscribes a BaseObserver that forwards data, errors and loading
 * state to the view.
 */
package com.valrenor.shopsave.persenter.user

import android.content.Context
import android.text.TextUtils
import com.valrenor.shopsave.bean.UserPublicBean
import com.valrenor.shopsave.utils.Jlog
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * 获取上级信息
 *
 * @property context
 * @property view
 * @constructor
 */
class GetLeaderUserBaseInfoPersenter(private val context: Context, private val view: GetLeaderUserBaseInfoContract.View) : GetLeaderUserBaseInfoContract.Data {

    /**
     * 获取上级信息
     *
     */
    override fun APIgetLeaderUserBaseInfo() {

        val inviteUserInfo = AppRuntimeCache.getInstance().getUserInfo(context).inviteUserInfo
        // TextUtils.isEmpty is true for a null or empty userId. In that case, or when
        // inviteUserInfo is null, no request is sent and no loading callback fires, and the view
        // receives null at once.
        if (inviteUserInfo == null || TextUtils.isEmpty(inviteUserInfo.userId)) {
            Jlog.e("GetLeaderUserBaseInfoPersenter", "上级信息为空")
            view.psAPIgetLeaderUserBaseInfo(null)
            return
        }
        val params = mutableMapOf<String,String>(
                "userId" to inviteUserInfo.userId
        )
        RetorfitTools.getInstance(context).APIgetLeaderUserBaseInfo(mergeGetUrl(context, "user/getLeaderUserBaseInfo", params))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<UserPublicBean>(context, "user/getLeaderUserBaseInfo") {
                    override fun onSuccess(data: BaseData<UserPublicBean>, code: Int) {
                        view.psAPIgetLeaderUserBaseInfo(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("user/getLeaderUserBaseInfo", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("user/getLeaderUserBaseInfo", isLoading)
                    }

                })
    }
}
