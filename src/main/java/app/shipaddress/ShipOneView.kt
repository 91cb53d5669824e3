package app.shipaddress

import com.valrenor.shopsave.bean.AddressBean

/**
 * The view of [ShipOnePresenter]: loading state and errors tagged with the request path, and the result.
 */
interface ShipOneView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onShipLoaded(shipId: Long, address: AddressBean?)
}
