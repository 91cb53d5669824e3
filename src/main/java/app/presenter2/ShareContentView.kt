package app.presenter2

import com.valrenor.shopsave.bean.ShareServiceBean

/**
 * The view of [ShareContentPresenter]: loading state and errors tagged with the request path, and the share content.
 */
interface ShareContentView {
    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onShareContentResult(data: ShareServiceBean?)
}
