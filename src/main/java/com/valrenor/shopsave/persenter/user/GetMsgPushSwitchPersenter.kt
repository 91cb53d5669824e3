/*
 * Loads the message push switch settings and hands the list to a GetMsgPushSwitchIF.View.
 * mergeGetUrl builds the URL from the path alone, and RxHelper.observableIO2Main is composed onto
 * the RetorfitTools observable. A BaseObserver forwards the list, errors and loading state to the
 * view, each tagged with the path string.
 */
package com.valrenor.shopsave.persenter.user

import android.content.Context
import com.valrenor.shopsave.bean.PushSwitchBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class GetMsgPushSwitchPersenter(private val context: Context, private val view: GetMsgPushSwitchIF.View) : GetMsgPushSwitchIF.Data {

    override fun APgetMsgPushSwitch() {

        RetorfitTools.getInstance(context).APgetMsgPushSwitch(mergeGetUrl(context, "user/getMsgPushSwitch"))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<List<PushSwitchBean>>(context, "user/getMsgPushSwitch") {
                    override fun onSuccess(data: BaseData<List<PushSwitchBean>>, code: Int) {
                        // The view's parameter is a non-null List, unlike the nullable beans that
                        // the other views here take.
                        view.psAPgetMsgPushSwitch(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("user/getMsgPushSwitch", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("user/getMsgPushSwitch", isLoading)
                    }

                })
    }
}
