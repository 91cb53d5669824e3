/*
 * Loads a self mid-page's data by id and hands it to the view. APIselfGetMidPageSelfData puts the
 * id into a map. mergeGetUrl builds the argument for RetorfitTools' call from that map and the
 * path. The call is composed with RxHelper's transformer and subscribed with a BaseObserver. Its
 * callbacks send the SelfMidPagesBean, errors and loading state to the view under the path tag.
 */
package com.valrenor.shopsave.persenter.self.pro

import android.content.Context
import com.valrenor.shopsave.bean.SelfMidPagesBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class SelfGetMidPagePersenter(
    private val context: Context,
    private val view: SelfGetMidPageIF.View
) : SelfGetMidPageIF.Data {

    override fun APIselfGetMidPageSelfData(midPageId: Long) {
        val map = mutableMapOf<String, Any>()
        // The id is sent unchanged; the matching product list is fetched separately by
        // GetMidPageSelfProductListPersenter.
        map["midPageId"] = midPageId
        RetorfitTools.getInstance(context)
            .APIselfGetMidPageSelfData(mergeGetUrl(context, "midPageSelf/getMidPageSelfData", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :
                BaseObserver<SelfMidPagesBean>(context, "midPageSelf/getMidPageSelfData") {
                override fun onSuccess(data: BaseData<SelfMidPagesBean>, code: Int) {
                    view.psAPIselfGetMidPageSelfData(data.data)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("midPageSelf/getMidPageSelfData", code, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("midPageSelf/getMidPageSelfData", isLoading)
                }

            })
    }

}
