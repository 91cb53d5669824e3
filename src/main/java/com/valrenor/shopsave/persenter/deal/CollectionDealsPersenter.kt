/*
 * Loads one page of collected deals and forwards the Deals result to the view. mergeGetUrl puts
 * pageNum and pageSize into a GET URL, and the call runs through the RxHelper transformer. The
 * observer then routes success, failure and loading to the view. No paging state is kept here, so
 * the caller must track which page comes next.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context
import com.valrenor.shopsave.bean.Deals
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class CollectionDealsPersenter(private val context: Context, private val view: CollectionDealsIF.View) : CollectionDealsIF.Data {
    override fun APIcollectionDeals(pageNum: Int, pageSize: Int) {
        RetorfitTools.getInstance(context).APIcollectionDeals(
                mergeGetUrl(context, "deal/collection/getList", mutableMapOf(
                        "pageNum" to pageNum,
                        "pageSize" to pageSize
                )))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<Deals>(context, "deal/collection/getList") {
                    // The view gets only the payload, and the response code is not passed on.
                    override fun onSuccess(data: BaseData<Deals>, code: Int) {
                        view.psAPIcollectionDeals(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("deal/collection/getList", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("deal/collection/getList", isLoading)
                    }
                })
    }
}
