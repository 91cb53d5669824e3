/*
 * Loads address areas for an AddressView. With query true it requests the full country list.
 * Otherwise it requests linked areas, sending codeType as "type" and code as "id". The route
 * string names the request, and the view receives it with every error and loading change. On
 * success the original arguments come back with the list.
 */
package app.shipaddress

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AddressClassBean
import com.valrenor.shopsave.bean.BaseData

 class AreaPresenter(
    context: Context,
    view: AddressView,
) : AddressPresenter {
    private val context = context
     private val view = view

    /**
     * Load all countries, or the areas linked to the given code
     */
    override fun loadAreas(query: Boolean, codeType: Int, code: Long) {
        var routeCode = ""
        // This map stays empty for the country request; the insertion order puts "type" before
        // "id".
        val querys = LinkedHashMap<String, Any>()
        if (query){
            routeCode = "address/country/all"
        }else{
            routeCode = "address/linkage/query"
            querys.put("type", codeType)
            querys.put("id", code)
        }
        ApiServiceFactory.getService(context)
            .getAddressClasses(CommonUtils.appendQueryParams(context, routeCode, querys))
            .compose(LifecycleBinder(context))
            .subscribe(object :
                BaseObserver<List<AddressClassBean>>(context, routeCode) {
                public override fun showError(code: Int, errorMsg: String) {
                    // Passing routeCode lets one view handler tell the country request from the
                    // linkage request.
                    view.showError(routeCode, code, errorMsg)
                }
                public override fun showLoading(loading: Boolean) {
                    view.showLoading(routeCode, loading)
                }

                override fun onSuccess(data: BaseData<List<AddressClassBean>>, totalCount: Int) {
                    // Echoing query, codeType and code lets the view match this answer to its
                    // request when several are in flight.
                    view.onAreasLoaded(query, codeType, code, data.data)
                }
            })
    }
}
