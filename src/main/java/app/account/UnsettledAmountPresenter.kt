package app.account

import android.content.Context

/**
 * 当前待结算金额逻辑处理
 */
class UnsettledAmountPresenter(val context: Context, val view: MineIncomeView) {
}
