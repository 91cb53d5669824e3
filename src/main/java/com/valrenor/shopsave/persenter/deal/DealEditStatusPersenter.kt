/*
 * Sends a status change for one deal and reports the outcome to the view. Only non-negative status
 * values are put into the request map. That map is passed straight to APIdealEditStatus instead of
 * through mergeGetUrl, and the "deal/collection/editstatus" string only tags the BaseObserver and
 * the view callbacks.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

//修改收藏等状态的 接口
class DealEditStatusPersenter(private val context: Context, private val view: DealEditStatusIF.View) :
    DealEditStatusIF.Data {

    override fun APIdealEditStatus(dealid: Long,
                                   type: Int,
                                   collectionStatus: Int,//用于根据收藏状态：1收藏、0未收藏
                                   praiseStatus: Int,
                                   stepStatus: Int  ) {

        val mmp = mutableMapOf<String, Any>()

        mmp["dealid"] = dealid
        mmp["type"] = type
        // Each if guards only the single assignment under it. For example, collectionStatus = 1
        // with the other two left at -1 gives a map holding dealid, type and collectionStatus
        // only.
        if(collectionStatus >= 0)
        mmp["collectionStatus"] = collectionStatus
        if(praiseStatus >= 0)
        mmp["praiseStatus"] = praiseStatus
        if(stepStatus >= 0)
        mmp["stepStatus"] = stepStatus

        RetorfitTools.getInstance(context).APIdealEditStatus(
            mmp
        ).compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<String>(context,"deal/collection/editstatus") {
                override fun onSuccess(data: BaseData<String>, code: Int) {
                    // The original arguments are echoed to the view, including any -1 values that
                    // were left out of the request.
                    view.psAPIdealEditStatus(data.data,type,collectionStatus,praiseStatus,stepStatus)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("deal/collection/editstatus", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("deal/collection/editstatus", isLoading)
                }
            })
    }
}
