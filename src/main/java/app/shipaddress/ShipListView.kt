package app.shipaddress

import com.valrenor.shopsave.bean.AddressBean

/**
 * The view of [ShipListPresenter]: loading state and errors tagged with the request path, and the result.
 */
interface ShipListView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onShipList(list: List<AddressBean>?)
}
