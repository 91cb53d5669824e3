/*
 * Loads the list of feedback types from userFeedback/getTypeList and passes it to the view. The
 * URL comes from mergeGetUrl with no parameters. Each BaseObserver callback forwards to the view
 * under that same path, so a loading or error signal can be matched to this request.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.BackTypeBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

//反馈类型列表
class GetBackTypeListPersenter(
    private val context: Context,
    private val view: GetBackTypeListContract.View
) : GetBackTypeListContract.Data {
    override fun APIgetBackTypeList() {
        RetorfitTools.getInstance(context)
            .APIgetBackTypeList(mergeGetUrl(context, "userFeedback/getTypeList"))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Any>(context, "userFeedback/getTypeList") {
                override fun onSuccess(data: BaseData<Any>, code: Int) {
                    // The cast checks only that the payload is a MutableList; element types are
                    // erased and are not verified here.
                    view.psAPIgetBackTypeList(data.data as MutableList<BackTypeBean>)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userFeedback/getTypeList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userFeedback/getTypeList", isLoading)
                }
            })
    }


}
