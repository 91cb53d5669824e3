/*
 * Loads the user's withdrawal records and delivers them to the view. It requests the
 * getAvailableRecordNew path with no parameters through mergeGetUrl. BaseObserver's progress,
 * success and failure callbacks forward to the view, tagged with that path, so the view's shared
 * loading and error handlers receive the call they belong to.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.RecordBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * 查询用户已提现记录
 */
class GetAvailableRecordPersenter(
    private val context: Context,
    private val view: GetAvailableRecordContract.View
) : GetAvailableRecordContract.Data {
    override fun APIgetAvailableRecord() {
        RetorfitTools.getInstance(context)
            .APIgetAvailableRecord(mergeGetUrl(context, "userAmount/getAvailableRecordNew"))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Any>(context, "userAmount/getAvailableRecordNew") {
                override fun onSuccess(data: BaseData<Any>, code: Int) {
                    // This cast verifies only the list type, so a payload that is not a
                    // MutableList throws ClassCastException inside onSuccess.
                    view.psAPIgetAvailableRecord(data.data as MutableList<RecordBean>)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getAvailableRecordNew", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/getAvailableRecordNew", isLoading)
                }
            })
    }


}
