package app.account

import android.content.Context

/**
 * 奖金相关逻辑
 */
class BonusPresenter(val context: Context, val view: LaborIncomeView) {
}
