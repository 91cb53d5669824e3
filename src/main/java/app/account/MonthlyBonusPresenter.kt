package app.account

import android.content.Context

/**
 * 按月奖金明细逻辑处理
 */
class MonthlyBonusPresenter(val context: Context, val view: LaborIncomeDetailView) {
}
