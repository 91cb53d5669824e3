/*
 * Holds the context and WithdrawCalcView that WithdrawFeeCalcCallback reports through.
 */
package app.account

import android.content.Context

class WithdrawFeeCalcPresenter(val context: Context, val view: WithdrawCalcView){}
