package app.shop.user

/**
 * The view of [DeviceTokenPresenter] (the push services and the main screen): loading state and
 * errors tagged with the request path, and the device token update result.
 */
interface DeviceTokenView {
    fun onApiResult(apiType: String, isLoading: Boolean)

    fun onApiError(apiType: String, code: Int, msg: String)

    fun onTokenSubmitted(token: String?)
}
