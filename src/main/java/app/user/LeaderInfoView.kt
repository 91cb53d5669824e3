package app.user

import com.valrenor.shopsave.bean.UserPublicBean

/**
 * The view of [LeaderInfoPresenter]: loading state and errors tagged with the request path, and the leader's public info (null when there is none).
 */
interface LeaderInfoView {
    fun showLoading(apiType: String, isLoading: Boolean)

    fun showError(apiType: String, code: Int, msg: String)

    fun setLeaderInfo(info: UserPublicBean?)
}
