/*
 * Loads the user's social account list and passes it to a GetUserSocialListContract.View. No
 * parameters are sent, so mergeGetUrl builds the URL from the path alone. The response goes to a
 * BaseObserver typed to List<SociaAccountBean>, whose callbacks forward the list, any error and
 * the loading state to the view.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.SociaAccountBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetUserSocialListPersenter(private val context: Context, private val view: GetUserSocialListContract.View) : GetUserSocialListContract.Data {
    override fun APIgetUserSocialList() {
        RetorfitTools.Companion.getInstance(context)
            .APIgetUserSocialList(mergeGetUrl(context,"userSocial/getUserSocialList"))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<List<SociaAccountBean>>(context,"userSocial/getUserSocialList"){
                // The list is handed to the view exactly as it sits in data.data; no filtering or
                // sorting happens here.
                override fun onSuccess(data: BaseData<List<SociaAccountBean>>, code: Int) {
                    view.psAPIgetUserSocialList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userSocial/getUserSocialList",code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userSocial/getUserSocialList",isLoading)
                }
            })
    }
}
