/*
 * Fetches the activity award list. Since the call takes no parameters, only the request path is
 * passed to mergeGetUrl to build the address. The BaseObserver callbacks route the result, errors
 * and loading state to the View.
 */
package com.valrenor.shopsave.persenter.other

import android.content.Context

import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl
import com.valrenor.shopsave.bean.RewardH5Bean

class GetActivityAwardPersenter(private val context: Context, private val view: GetActivityAwardIF.View) : GetActivityAwardIF.Data {

    override fun APIgetActivityAward() {
        RetorfitTools
                .getInstance(context)
                .APIgetActivityAward(mergeGetUrl(context, "dict/getActivityAward"))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<List<RewardH5Bean>>(context,
                        "dict/getActivityAward") {
                    override fun onSuccess(data: BaseData<List<RewardH5Bean>>, code: Int) {
                        // A null list from the server becomes an empty one, so the view always
                        // gets a list it can iterate, possibly with zero items.
                        view.psAPIgetActivityAward(data.data.orEmpty())
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("dict/getActivityAward", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("dict/getActivityAward", isLoading)

                    }
                })

    }

}
