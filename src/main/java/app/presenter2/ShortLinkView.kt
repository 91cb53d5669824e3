package app.presenter2

import com.valrenor.shopsave.bean.Jump

/**
 * The view of [ShortLinkPresenter]: loading state and errors tagged with the request path, and the jump a short link resolves to.
 */
interface ShortLinkView {
    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onDeepJumpResult(jump: Jump?)
}
