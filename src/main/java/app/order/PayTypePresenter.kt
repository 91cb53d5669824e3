/*
 * Fetches the payment methods available for one order and hands them to a PayListView.
 * loadPayTypes builds the query URL from the order number and binds the request to the context's
 * lifecycle through LifecycleBinder. An inline BaseObserver then routes the list, errors and
 * loading state to the view.
 */
package app.order

import android.content.Context
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import app.network.LifecycleBinder
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.PayBean

class PayTypePresenter(private val context: Context, private val view: PayListView) {
    
    fun loadPayTypes(orderSn: String) {
        val params = LinkedHashMap<String, String>()
        params["orderSn"] = orderSn
        
        // The endpoint path given to the observer is the same one used in the URL, so each error
        // or loading toggle the view receives carries the path of this request.
        ApiServiceFactory.getService(context)
            .getPayMethods(CommonUtils.appendQueryParams(context, "dlocal/type/getList", params))
            .compose(LifecycleBinder(context))
            .subscribe(object : BaseObserver<MutableList<PayBean?>?>(context, "dlocal/type/getList") {
                    override fun showError(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("dlocal/type/getList", code, errorMsg)
                    }

                    override fun showLoading(isLoading: Boolean) {
                        view.psShowLoading("dlocal/type/getList", isLoading)
                    }

                    override fun onSuccess(data: BaseData<MutableList<PayBean?>?>, code: Int) {
                        view.showPayList(data.data)
                    }
                })
    }
}
