/*
 * Queries faq/getList with only the filters the caller set and hands the resulting FAQListBean
 * list to a FaqGetListContract.View. Errors and loading changes are forwarded to the view under
 * the same path.
 */
package com.valrenor.shopsave.persenter.message

import android.content.Context

import com.valrenor.shopsave.bean.FAQListBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

class FaqGetListPersenter(context: Context,view:FaqGetListContract.View):FaqGetListContract.Data {
    private val context=context
    private val view=view
    override fun APIfaqGetList(faqContentId: Long, faqTypeId: Long, faqTypeLevel: Int, categoryType: Int) {
        val map= mutableMapOf<String,Any>()
        // Any value of -2 or lower leaves its key out of the query. For example, a faqTypeLevel of
        // -2 is dropped while -1 and 0 are sent, and the same cut-off applies to faqTypeId and
        // faqContentId.
        if (faqTypeLevel>-2)
            map["faqTypeLevel"]=faqTypeLevel
        if (faqTypeId>-2L)
            map["faqTypeId"]=faqTypeId
        if (faqContentId>-2L)
            map["faqContentId"]=faqContentId
        // categoryType has no cut-off and is always sent. It is 1 when the caller uses the
        // default.
        map["categoryType"]=categoryType
        RetorfitTools.getInstance(context).APIfaqGetList(mergeGetUrl(context, "faq/getList", map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<Any>(context,"faq/getList"){
                override fun onSuccess(data: BaseData<Any>, code: Int) {
                    // The cast checks only that data is a List. Element types are erased, so a
                    // mismatched item would only show up where the view reads it.
                    view.psAPIfaqGetList(data.data as List<FAQListBean>)
                }

                override fun onFailure(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("faq/getList",code,errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("faq/getList",isLoading)
                }
            })
    }
}
