/*
 * Holds only the context and the NoticeView that WithdrawApplyCallback calls.
 */
package app.account

import android.content.Context

class WithdrawPresenter(val context: Context,val view: NoticeView) {

}
