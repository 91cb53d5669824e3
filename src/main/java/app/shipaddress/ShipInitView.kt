package app.shipaddress

import com.valrenor.shopsave.bean.AddressBean

/**
 * The view of [ShipInitPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface ShipInitView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onShipInit(address: AddressBean?, isInit: Boolean)
}
