/*
 * Shows the signed-in user's income summary: totals, today's and this month's counts, plus links
 * to history and reward-detail screens. It is a MyIncomeView. initListener creates the
 * MyIncomePresenter, and onDataLoaded asks it for this user's income. The presenter answers
 * through showMyIncome, psShowLoading and psShowErrorMsg. Because presenter is lateinit,
 * onDataLoaded throws UninitializedPropertyAccessException if it runs before initListener. Clicks
 * come through onClick, which hands off to the OnSingleClickListener default, and onSingleClick
 * then routes each one by matching the clicked view.
 */
package com.valrenor.shopsave.activity.mine.income

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.MyIncomeBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout

import app.account.MyIncomePresenter
import app.account.MyIncomeView
import app.callback2.ActivityListener
import app.config.AppRuntimeCache
import app.intl.OnSingleClickListener
import app.intl.PriceFormatter

import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.isUSD
import com.valrenor.shopsave.utils.time.XFormatTimeUtil


@Deprecated("")
class IncomeActivity : BaseActivity(), OnSingleClickListener, MyIncomeView {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    lateinit var presenter: MyIncomePresenter

    /**
     * Read once, when the activity object is built, so a later change to the cached user info is
     * not seen by this screen.
     */
    val userId = AppRuntimeCache.getInstance().getUserInfo(this).userId

    /**
     * Used only by the two reward-detail click handlers, to supply the current date or year and
     * month.
     */
    val xFormatTimeUtil = XFormatTimeUtil()

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_history_1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_history_2).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ll_total_revenue2).setOnClickListener(this)

        // Taps on the loading layout's error view go to an ActivityListener that wraps this
        // activity.
        findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener(
            ActivityListener(this))
    }

    override fun onDataLoaded() {
        presenter.getMyIncome(userId)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.income)
        // Builds the unit label from a string looked up by its numeric resource id, followed by
        // "($)".
        findViewById<TextView>(R.id.tv_unit).text = "${getString(2131820829)}($)"

        // The bonus rows start hidden and are shown only when showMyIncome gets bonusStatus 1.
        setGroupsVisibility(View.GONE)

        presenter = MyIncomePresenter(this, this)
    }

    override fun initData() {
        setContentView(R.layout.activity_income_one)
    }

    /**
     * Ignores the type it is given and always passes ACTIVITY_NEED_LOGIN_FINISH to the base check.
     */
    override fun checkLoginState(type: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun showMyIncome(bean: MyIncomeBean?) {
        // A null result leaves every view as it was and does not touch the loading layout.
        if (bean == null) return

        // Only the value 1 shows the groups. Any other value leaves them as they are, hidden after
        // initListener.
        if (bean.bonusStatus == 1) {
            setGroupsVisibility(View.VISIBLE)
        }

        // When isUSD(this) is true the second-currency row is hidden. Otherwise it shows the
        // cached currency symbol followed by the formatted total.
        if (isUSD(this)) {
            findViewById<LinearLayout>(R.id.ll_total_revenue2).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_total_revenue2).visibility = View.VISIBLE
            val currency2 = AppRuntimeCache.getInstance().getCurrency(this)
            findViewById<TextView>(R.id.tv_total_revenue2).text =
                "${currency2.currencySymbol}${bean.currentConfirmAmount.totalAmountFormat}"
        }

        // 总收益
        findViewById<TextView>(R.id.tv_total_revenue).text = PriceFormatter.formatPrice(this, bean.currentConfirmAmount.totalAmount, true)

        // Each of these five fields goes through PriceFormatter with the same true flag as the
        // total.
        findViewById<TextView>(R.id.tv_show_name1).text = PriceFormatter.formatPrice(this, bean.currentConfirmAmount.currentMonthAmount, true)
        findViewById<TextView>(R.id.tv_show_name2).text = PriceFormatter.formatPrice(this, bean.currentConfirmAmount.lastMonthAmount, true)
        findViewById<TextView>(R.id.tv_show_name3).text = PriceFormatter.formatPrice(this, bean.currentConfirmAmount.unsettledAmount, true)
        findViewById<TextView>(R.id.tv_show_name4).text = PriceFormatter.formatPrice(this, bean.currentConfirmAmount.currentMonthConfirmBonus, true)
        findViewById<TextView>(R.id.tv_show_name5).text = PriceFormatter.formatPrice(this, bean.currentConfirmAmount.lastMonthConfirmBonus, true)

        // 今天
        val conl1 = findViewById<View>(R.id.conl_1)
        // 未入账收益
        conl1.findViewById<TextView>(R.id.tv_value_1).text =
            PriceFormatter.formatPrice(this, bean.todayCount.unsettledAmount, true)
        // 已确认订单
        conl1.findViewById<TextView>(R.id.tv_value_2).text = bean.todayCount.myConfirmOrders.toString()
        // 未入账红利
        conl1.findViewById<TextView>(R.id.tv_value_3).text =
            PriceFormatter.formatPrice(this, bean.todayCount.unsettledBonus, true)
        // 邀请人数
        conl1.findViewById<TextView>(R.id.tv_value_4).text = bean.todayCount.inviteUserCount.toString()
        // The fifth value in each block is the unsettled system bonus.
        conl1.findViewById<TextView>(R.id.tv_value_5).text =
            PriceFormatter.formatPrice(this, bean.todayCount.unsettledSystemBonus, true)

        // 红利明细
        conl1.findViewById<TextView>(R.id.tv_value_6).setSingleClickListener {
            // The today block opens the reward details with type 0 and the current time string
            // from nowTime2.
            val s = xFormatTimeUtil.nowTime2
            RewardDetailsActivity.start(this, 0, s)
        }

        // 本月
        val conl2 = findViewById<View>(R.id.conl_2)
        // 未入账收益
        conl2.findViewById<TextView>(R.id.tv_value_1).text =
            PriceFormatter.formatPrice(this, bean.monthCount.unsettledAmount, true)
        // 已确认订单
        conl2.findViewById<TextView>(R.id.tv_value_2).text = bean.monthCount.myConfirmOrders.toString()
        // 未入账红利
        conl2.findViewById<TextView>(R.id.tv_value_3).text =
            PriceFormatter.formatPrice(this, bean.monthCount.unsettledBonus, true)
        // 邀请人数
        conl2.findViewById<TextView>(R.id.tv_value_4).text = bean.monthCount.inviteUserCount.toString()
        conl2.findViewById<TextView>(R.id.tv_value_5).text =
            PriceFormatter.formatPrice(this, bean.monthCount.unsettledSystemBonus, true)

        // 红利明细
        conl2.findViewById<TextView>(R.id.tv_value_6).setSingleClickListener {
            // Needs nowYear to hold at least two numeric entries, year first and month second. A
            // non-numeric entry throws NumberFormatException when tapped.
            val year = xFormatTimeUtil.nowYear[0].toInt()
            val month = xFormatTimeUtil.nowYear[1].toInt()
            // Type 1 selects the monthly view, passed by year and month rather than by a time
            // string.
            RewardDetailsActivity.start(this, 1, year = year, month = month)
        }
    }

    /**
     * Both blocks contain a Group with the same id gp, so each lookup is scoped to its own
     * container. Calling findViewById on the activity would only reach the first one.
     */
    fun setGroupsVisibility(visibility: Int) {
        findViewById<Group>(R.id.gp1).visibility = visibility
        findViewById<View>(R.id.conl_1).findViewById<Group>(R.id.gp).visibility = visibility
        findViewById<View>(R.id.conl_2).findViewById<Group>(R.id.gp).visibility = visibility
    }

    /**
     * apiType is ignored, so every request the presenter reports toggles the same loading layout.
     */
    override fun psShowLoading(apiType: String, isShow: Boolean) {
        val lfl = findViewById<LoadingFrameLayout>(R.id.lfl)
        if (isShow) {
            lfl.showLoading()
        } else {
            lfl.hide(false)
        }
    }

    override fun psShowErrorMsg(apiType: String, networkStatus: Int, msg: String) {
        findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }

    /**
     * Passes the click to the interface's default onClick, which then leads to onSingleClick
     * below.
     */
    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View) {
        // Each branch looks up the view again and compares it with v. The first branch that
        // matches wins, and an unmatched view does nothing.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<TextView>(R.id.tv_history_1) -> {
                val intent = Intent(this, IncomeDayHistoryActivity::class.java)
                // The "type" extra tells IncomeDayHistoryActivity which history to show: 0 for the
                // first link and 1 for the second.
                intent.putExtra("type", 0)
                startActivity(intent)
            }
            findViewById<TextView>(R.id.tv_history_2) -> {
                val intent = Intent(this, IncomeDayHistoryActivity::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            findViewById<LinearLayout>(R.id.ll_total_revenue2) -> {
                // The second-currency row only explains itself with a toast. It opens no screen.
                showToast(getString(R.string.cur_currency_income_show))
            }
        }
    }
}
