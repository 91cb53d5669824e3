/*
 * Fetches the current user's profile as a UserInfoBean and hands it to the view. The request takes
 * no input, so repeated calls send identical requests. Failures and loading state go through
 * BaseView with the endpoint path as the tag.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 *  刷新用户信息
 */
class RefreshUserInfoCPersenter(private val context: Context, private val view: RefreshUserInfoContract.View) :
    RefreshUserInfoContract.Data {

    override fun APIrefreshUserInfo() {

        // Unlike the post presenters, no map is built here. The URL is built by mergeGetUrl from
        // the context and path alone.
        RetorfitTools.getInstance(context).APIrefreshUserInfo(mergeGetUrl(context,"user/refreshUserInfo"))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<UserInfoBean>(context, "user/refreshUserInfo") {

                override fun onSuccess(data: BaseData<UserInfoBean>, code: Int) {
                    // The bean is passed through unchanged; any caching or saving of it is left to
                    // the view.
                    view.psAPIrefreshUserInfo(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("user/refreshUserInfo", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("user/refreshUserInfo", isLoading)
                }

            })
    }

}
