/*
 * Holds only the context and the WithdrawalDetailView that WithdrawalDetailCallback calls.
 */
package app.account

import android.content.Context

class WithdrawalDetailPresenter(val context: Context,val view: WithdrawalDetailView) {
}
