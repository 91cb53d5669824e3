package app.account

import android.content.Context

/**
 * 加载最近每天收益逻辑处理
 */
class LastDailyCountPresenter(val context: Context, val view: DayIncomeListView) {
}
