/*
 * Requests user/getSubordinateUserBaseInfo for one user id and passes the UserPublicBean payload
 * to the view. Each call builds its own parameter map and subscription, so the presenter holds no
 * state beyond the context and view given at construction.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.UserPublicBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetSubordinateUserBaseInfoPersenter(context: Context, view: GetSubordinateUserBaseInfoContract.View): GetSubordinateUserBaseInfoContract.Data{
    private val context: Context = context
    private val view: GetSubordinateUserBaseInfoContract.View = view


    override fun APIgetSubordinateUserBaseInfo(userId: String){
        // userId is sent as given, even when empty, because no check is made here.
        var params = mutableMapOf<String, Any>("userId" to userId)

        RetorfitTools.getInstance(context)
                .APIgetSubordinateUserBaseInfo(mergeGetUrl(context,"user/getSubordinateUserBaseInfo",params ))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<UserPublicBean>(context,"user/getSubordinateUserBaseInfo") {
                    override fun onSuccess(data: BaseData<UserPublicBean>, code: Int) {
                        // Only the payload is forwarded, and the response code is dropped.
                        view.psAPIgetSubordinateUserBaseInfo(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("user/getSubordinateUserBaseInfo", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("user/getSubordinateUserBaseInfo", isLoading)
                    }
                })
    }
}
