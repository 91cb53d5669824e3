/*
 * Requests one page of bonus records for a month and hands the result to a
 * GetUserBonusListContract.View. The method builds a parameter map and turns it into a URL through
 * mergeGetUrl. It runs the RetorfitTools observable through RxHelper.observableIO2Main and
 * subscribes a BaseObserver whose callbacks forward success data, errors and loading state to the
 * view.
 */
package com.valrenor.shopsave.persenter.team

import android.content.Context
import com.valrenor.shopsave.bean.BonusListBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * 分红记录
 *
 * @property context
 * @property view
 * @constructor
 */
class GetUserBonusListPersenter(private val context: Context, private val view: GetUserBonusListContract.View) : GetUserBonusListContract.Data {
    /**
     * 分红记录
     *
     * @param month
     * @param status 分红状态，为0时不传
     * @param pageNum
     * @param pageSize
     */
    override fun APIgetUserBonusList(month: String, status: Int, pageNum: Int, pageSize: Int) {
        // The value type is Any? so Int paging values can sit beside the String month.
        val map = mutableMapOf<String, Any?>(
                "month" to month,
                "pageNum" to pageNum,
                "pageSize" to pageSize
        )
        // A status of 0 leaves the key out: status 0 sends only month, pageNum and pageSize, while
        // status 2 also adds "status" to 2.
        if (status != 0) {
            map["status"] = status
        }

        // The same path string tags the observer and each view callback, so a view that runs
        // several requests can match this request's loading and error calls to it.
        RetorfitTools.getInstance(context).APIgetUserBonusList(mergeGetUrl(context, "team/getUserBonusList", map))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<BonusListBean>(context, "team/getUserBonusList") {
                    override fun onSuccess(data: BaseData<BonusListBean>, code: Int) {
                        view.psAPIgetUserBonusList(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("team/getUserBonusList", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("team/getUserBonusList", isLoading)
                    }

                })
    }
}
