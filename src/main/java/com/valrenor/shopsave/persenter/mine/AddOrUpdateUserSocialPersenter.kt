/*
 * Uploads the whole list of social account beans in one request and reports the result to the
 * view. The list is wrapped under a single key and sent through RetorfitTools. BaseObserver's
 * success, failure and progress callbacks each forward to the view, with the endpoint path as the
 * tag.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.UpdataeSocialBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 * 添加社交账号数据
 */
class AddOrUpdateUserSocialPersenter(
    private val context: Context,
    private val view: AddOrUpdateUserSocialContract.View
) : AddOrUpdateUserSocialContract.Data {
    override fun APIaddOrUpdateUserSocial(list: List<UpdataeSocialBean>) {
        // The full list goes under one key, so an empty list still produces a request, with an
        // empty userSocialList.
        val map = mutableMapOf("userSocialList" to list)
        RetorfitTools.getInstance(context)
            .APIaddOrUpdateUserSocial(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context, "userSocial/addOrUpdateUserSocial") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    view.psAPIaddOrUpdateUserSocial(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userSocial/addOrUpdateUserSocial", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userSocial/addOrUpdateUserSocial", isLoading)
                }
            })
    }
}
