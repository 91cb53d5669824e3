package app.account

import android.content.Context

/**
 * 加载最近月度收益逻辑处理
 */
class LastMonthCountPresenter(val context: Context, val view: MonthIncomeListView) {
}
