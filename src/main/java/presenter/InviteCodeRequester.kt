package presenter

/**
 * Asks for the share content of an invite code; [InviteSharePresenter] does it with the backend.
 */
interface InviteCodeRequester {
    fun requestShareContent(inviteCode: String, shareLink: String, mark: Int)
}
