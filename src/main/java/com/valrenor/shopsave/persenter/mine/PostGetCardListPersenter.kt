/*
 * Fetches one page of the user's bank cards and hands the parsed BankCardBean to the view. No page
 * counter is kept here, so the caller must track which page to ask for next. Failures and loading
 * changes go through the shared BaseView methods, tagged with the endpoint path.
 */
package com.valrenor.shopsave.persenter.mine

import android.content.Context

import com.valrenor.shopsave.bean.BankCardBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper

/**
 *  获取银行卡列表
 */
class PostGetCardListPersenter(private val context: Context, private val view: PostGetCardListContract.View) :
    PostGetCardListContract.Data {

    override fun APIpostGetCardList(
       pageNum :Int,pageSize :Int
    ) {

        // Both values are sent as Ints. For example, page 2 with 10 per page gives the map
        // {pageNum=2, pageSize=10}.
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize

        RetorfitTools.getInstance(context).APIpostGetCardList(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<BankCardBean>(context, "bankcardInfo/post_getCardList") {

                override fun onSuccess(data: BaseData<BankCardBean>, code: Int) {
                    // The whole bean is passed on unchanged; any merging with earlier pages is
                    // left to the view.
                    view.psAPIpostGetCardList(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("bankcardInfo/post_getCardList", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("bankcardInfo/post_getCardList", isLoading)
                }

            })
    }

}
