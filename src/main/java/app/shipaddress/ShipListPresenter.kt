/*
 * Loads the saved address list for a ShipListView. loadShipList sends "ship/list" with no extra
 * parameters and reports errors and loading under that route. It passes the result to onShipList.
 * Each call starts a new request, and nothing is kept between calls.
 */
package app.shipaddress

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.BaseData

/**
 * presenter
 */
 class ShipListPresenter(
    context: Context,
    view: ShipListView
) {
    private val context = context

    private val view = view

    /**
     * Load ship options
     */
    fun loadShipList() {
        // The route is given with no query map, so only the route goes to appendQueryParams.
        ApiServiceFactory.getService(context)
            .getAddressList(CommonUtils.appendQueryParams(context, "ship/list"))
            .compose(LifecycleBinder(context))
            .subscribe(object : BaseObserver<List<AddressBean>>(context, "ship/list") {
                public override fun showError(code: Int, errorMsg: String) {
                     // The route key lets the view share one error handler across its different
                     // requests.
                     view.showError("ship/list", code, errorMsg)
                }

                public override fun showLoading(loading: Boolean) {
                    view.showLoading("ship/list", loading)
                }

                override fun onSuccess(data: BaseData<List<AddressBean>>, totalCount: Int) {
                    // The list may be null, so the view must handle that.
                    view.onShipList(data.data)
                }
            })
    }
}
