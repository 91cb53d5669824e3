/*
 * Keeps a context and a PairView and declares no methods.
 */
package app.account

import android.content.Context

class WalletPresenter(val context: Context, val view: PairView) {
}
