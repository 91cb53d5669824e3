/*
 * Holds the context and DayIncomeView that DayIncomeCallback reports through.
 */
package app.account

import android.content.Context

class DayIncomePresenter(val context: Context, val view: DayIncomeView){}
