package app.user

import com.valrenor.shopsave.bean.PushSwitchBean

/**
 * The view of [PushSwitchPresenter]: loading state and errors tagged with the request path, and the push switches.
 */
interface PushSwitchView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun setPushSwitches(list: List<PushSwitchBean>?)
}
