/*
 * Fetches one page of the single-field list, filtered by search type and keywords, and hands the
 * result to a SingleFieldListView. The four arguments become query parameters appended to
 * userAmount/getSingleFieldList. The observable passes through ContextBinder.bindContext before
 * subscribing. An inline BaseObserver then reports errors, loading state and the nullable payload,
 * each tagged with that path.
 */
package app.account

import android.content.Context
import app.common.CommonUtils
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.SingleFieldList
import io.reactivex.Observable

class SingleFieldFetcher(val context: Context, val view: SingleFieldListView){

    fun fetchSingleFieldList(
        pageNum: Int,
        pageSize: Int,
        searchType: String,
        keywords: String
    ){
        // mutableMapOf keeps insertion order, so the parameters are appended as pageNum, pageSize,
        // searchType, keywords.
        val map = mutableMapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "searchType" to searchType,
            "keywords" to keywords
        )
        val observale: Observable<BaseData<SingleFieldList>> = ApiServiceFactory.getService(context).getSingleFieldList(CommonUtils.appendQueryParams(context, "userAmount/getSingleFieldList", map))
        ContextBinder.bindContext(context, "context", context, observale)
            .subscribe(object : BaseObserver<SingleFieldList?>(context, "userAmount/getSingleFieldList") {
                override fun showError(code: Int, errorMsg: String) {
                    view.psShowErrorMsg("userAmount/getSingleFieldList", code, errorMsg)}
                override fun showLoading(loading: Boolean) {
                    view.psShowLoading("userAmount/getSingleFieldList", loading)}
                override fun onSuccess(data: BaseData<SingleFieldList?>, code: Int) {
                    view.showSingleFieldList(data.data)}
            })
    }
}
