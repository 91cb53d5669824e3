package app.presenter2

import com.valrenor.shopsave.bean.Jump

/**
 * Receives what [AdJumpCallback] gets for "adJump/getAdJump": loading state and errors tagged with
 * the request path, and the jump.
 */
interface AdJumpPresenter {
    fun onRequestLoading(apiType: String, isLoading: Boolean)

    fun onRequestError(apiType: String, code: Int, msg: String)

    fun onAdJumpResult(jump: Jump)
}
