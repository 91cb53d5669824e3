/*
 * Loads one saved address by id for a ShipOneView. loadShip sends "ship/one" with the id as a
 * query parameter and reports errors and loading under that route. It then returns the id together
 * with the possibly null address.
 */
package app.shipaddress

import android.content.Context
import app.network.LifecycleBinder
import app.common.CommonUtils
import app.network.ApiServiceFactory
import app.network.BaseObserver
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.bean.BaseData

 class ShipOnePresenter(context: Context, view: ShipOneView) {
    val context: Context
    val view: ShipOneView

    init {
        this.context = context
        this.view = view
    }

    /**
     * Load one ship information.
     *
     * @param shipId the ship id
     */
    fun loadShip(shipId: Long) {
        // The map is insertion-ordered and holds only the "shipId" parameter.
        val query = LinkedHashMap<String, Any>()
        query.put("shipId", shipId);
        ApiServiceFactory.getService(context)
            .getAddressDetail(CommonUtils.appendQueryParams(context, "ship/one", query))
            .compose(LifecycleBinder(context))
            .subscribe(object : BaseObserver<AddressBean?>(context, "ship/one") {
                public override fun showError(code: Int, errorMsg: String) {
                    // The view gets the route, the error code and the message, so it can tell a
                    // failed single load from other requests.
                    view.showError("ship/one", code, errorMsg)
                }

                public override fun showLoading(loading: Boolean) {
                    view.showLoading("ship/one", loading)
                }

                override fun onSuccess(data: BaseData<AddressBean?>, totalCount: Int) {
                    // Echoing shipId lets the view match the answer to the requested id when loads
                    // overlap; the address may be null.
                    view.onShipLoaded(shipId, data.data)
                }
            })
    }
}
