/*
 * Builds the query for the FAQ list endpoint and subscribes a BaseObserver to it. The observer
 * sends loading, error and success events to FaqView, each tagged with the endpoint string.
 */
package app.presenter

import android.content.Context
import app.click.ContextBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.FAQListBean

class FaqPresenter(private val context: Context, private val view: FaqView) {

    fun loadFaqList(faqContentId: Long, faqTypeId: Long, faqTypeLevel: Int, categoryType: Int = 1) {
        val params = mutableMapOf<String, Any>()
        // A value of -2 or lower leaves that key out, so -1 is still sent. For example, level 0,
        // typeId -2 and contentId 5 give faqTypeLevel=0, faqContentId=5 and categoryType=1.
        if (faqTypeLevel > -2) {
            params["faqTypeLevel"] = faqTypeLevel
        }
        if (faqTypeId > -2) {
            params["faqTypeId"] = faqTypeId
        }
        if (faqContentId > -2) {
            params["faqContentId"] = faqContentId
        }
        // categoryType is always sent, with 1 when the caller gives none.
        params["categoryType"] = categoryType

        val observable = ApiServiceFactory.getService(context).getFaqList(
                CommonUtils.appendQueryParams(context, "faq/getList", params)
        )
        // The observable goes through ContextBinder.bindContext before subscribing. The same
        // endpoint string names the observer and tags every view call, so the view can tell this
        // request apart.
        ContextBinder.bindContext(context, "context", context, observable).subscribe(object : BaseObserver<List<FAQListBean>>(context, "faq/getList") {
            override fun showError(code: Int, errorMsg: String) {
                view.showError("faq/getList", code, errorMsg)
            }

            override fun showLoading(loading: Boolean) {
                view.showLoading("faq/getList", loading)
            }

            override fun onSuccess(data: BaseData<List<FAQListBean>>, code: Int) {
                view.showFaqList(data.data)
            }
        })
    }
}
