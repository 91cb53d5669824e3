package app.shipaddress

/**
 * The view of [ShipSavePresenter]: loading state and errors tagged with the request path, and the result.
 */
interface AddAddressView {
    fun showError(apiType: String, code: Int, msg: String)

    fun showLoading(apiType: String, show: Boolean)

    fun onSaved(update: Boolean, result: String?)
}
