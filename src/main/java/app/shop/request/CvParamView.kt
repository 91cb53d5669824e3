package app.shop.request

/**
 * The view of [CvParamPresenter]: loading state and errors tagged with the request path, and the generated cv parameter for the operation [op].
 */
interface CvParamView {
    fun onLoadingChanged(apiType: String, isLoading: Boolean)

    fun onRequestFailed(apiType: String, code: Int, msg: String)

    fun onCvParamGenerated(op: Int, cvParam: Long)
}
