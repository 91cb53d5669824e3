package app.shipaddress

/**
 * The view of [ShipDeleter]: loading state and errors tagged with the request path, and the result.
 */
interface DeleteShipView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onDeleted(position: Int, shipId: Long, result: String?)
}
