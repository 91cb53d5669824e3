/*
 * Sends a collection-delete request for one deal and tells the view which row the request
 * concerned. Only dealid and a fixed status go into the GET URL. Position never leaves the device
 * and is kept only by the observer's closure.
 */
package com.valrenor.shopsave.persenter.deal

import android.content.Context
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class CollectionDealsDeletePersenter(private val context: Context, private val view: CollectionDealsDeleteIF.View) : CollectionDealsDeleteIF.Data {
    override fun APIcollectionDealsDelete(position: Int,dealid:Long) {
        RetorfitTools.getInstance(context).APIcollectionDealsDelete(
                mergeGetUrl(context, "deal/collection/delete", mutableMapOf(
                        "dealid" to dealid,
                        "status" to 0
                )))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<String>(context, "deal/collection/delete") {
                    override fun onSuccess(data: BaseData<String>, code: Int) {
                        // Position comes back unchanged, so the view can act on that row. For
                        // example, a call with position 3 reports 3, whatever dealid was deleted.
                        view.psAPIcollectionDealsDelete(data.data,position)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("deal/collection/delete", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("deal/collection/delete", isLoading)
                    }
                })
    }
}
