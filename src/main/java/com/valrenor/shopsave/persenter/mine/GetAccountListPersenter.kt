/*
 * Fetches the withdrawal accounts the user has set up for one withdrawal method and passes them to
 * the view. The method number is put into a map, which mergeGetUrl combines with the endpoint
 * path. BaseObserver's three callbacks forward the loading state, the list or the error to the
 * view, each tagged with that path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context
import com.valrenor.shopsave.bean.WithdrawMethodBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * 查询已设置的支付方式
 */
class GetAccountListPersenter(
    private val context: Context,
    private val view: GetAccountListIF.View
) : GetAccountListIF.Data {
    override fun APIgetAccountList(withdrawMethod: Int) {
        // The Int is passed through unchanged, and this class does not check which method numbers
        // are valid.
        val map = mutableMapOf("withdrawMethod" to withdrawMethod)
        RetorfitTools.getInstance(context)
            .APIgetAccountList(mergeGetUrl(context, "userAmount/getAccountList", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<Any>(context, "userAmount/getAccountList") {
                override fun onSuccess(data: BaseData<Any>, code: Int) {
                    view.psAPIgetAccountList(data.data as MutableList<WithdrawMethodBean>)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getAccountList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("userAmount/getAccountList", isLoading)
                }
            })
    }


}
