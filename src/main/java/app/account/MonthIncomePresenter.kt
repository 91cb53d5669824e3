/*
 * Holds only the context and the MonthIncomeView that MonthIncomeCallback calls.
 */
package app.account

import android.content.Context

class MonthIncomePresenter(val context: Context,val view: MonthIncomeView) {

}
