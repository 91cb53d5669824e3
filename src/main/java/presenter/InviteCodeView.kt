/*
 * For each request, loading on/off and errors arrive labelled by apiType. The share content may
 * arrive null.
 */
package presenter

import com.valrenor.shopsave.bean.InviteFriendsBean

/**
 * The view of [InviteSharePresenter].
 */
interface InviteCodeView {
    fun onLoading(apiType: String, isLoading: Boolean)

    fun onError(apiType: String, code: Int, msg: String)

    fun onShareContent(data: InviteFriendsBean?)
}
