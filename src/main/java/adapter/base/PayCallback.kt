package adapter.base

/**
 * The buttons of BaseActivity.showInputDialog: positive gives the typed text to onResult, the
 * neutral one to onConfirm, negative calls cancel.
 */
interface PayCallback {
    fun onResult(mess: String)

    fun onConfirm(mess: String)

    fun cancel()
}
