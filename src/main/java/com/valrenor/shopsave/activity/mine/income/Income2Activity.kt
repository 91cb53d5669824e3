/*
 * Shows the signed-in user's income screen. loadUserAmount starts three requests: the income
 * summary, the unsettled amounts and the wallet balance. Each presenter gets this activity as its
 * view. Each show callback binds its bean onto the layout, and a null bean leaves the screen
 * unchanged. cons_top and the bonus groups start hidden and appear only when matching data
 * arrives. switchOverview keeps the today/month tabs, the date label, the tile values and the
 * linked history and reward pages in step, using the bean from the latest showMyIncome.
 */
package com.valrenor.shopsave.activity.mine.income

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.account.MineIncomeView
import app.account.MyIncomePresenter
import app.account.MyIncomeView
import app.account.UnsettledAmountCallback
import app.account.UnsettledAmountPresenter
import app.account.WalletPresenter2
import app.account.WalletView
import app.callback2.ActivityCallback
import com.valrenor.shopsave.utils.help.setSingleClickListener
import androidx.core.content.ContextCompat
import app.common.CommonUtils
import app.config.AppRuntimeCache
import app.datetime.DateFormatter
import app.intl.OnSingleClickListener
import app.intl.PriceFormatter
import app.network.ApiServiceFactory
import app.click.ContextBinder
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.mine.wallet.WalletActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.MineIncomeBean
import com.valrenor.shopsave.bean.MyIncomeBean
import com.valrenor.shopsave.bean.WalletBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import java.io.Serializable
import com.valrenor.shopsave.utils.help.isUSD
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

/**
 * onSingleClick is the single handler for the six views wired in onViewReady. The overview and
 * reward links are set separately through setSingleClickListener lambdas.
 */
class Income2Activity : BaseActivity(), OnSingleClickListener, MyIncomeView, MineIncomeView,
    WalletView {
    companion object {
        const val ZERO: Int = 0
    }

    // region Fields
    val refreshHelper = WalletPresenter2(this, this)
    /**
     * Evaluated once, when the activity object is constructed. Every request from this instance
     * sends that same id, even if the cached user info changes later.
     */
    val userId = AppRuntimeCache.getInstance().getUserInfo(this).userId
    /**
     * Assigned in initListener. Reading either lateinit presenter before that throws
     * UninitializedPropertyAccessException, so loadUserAmount must not run earlier.
     */
    lateinit var mUserAmountGetMyIncomePersenter: MyIncomePresenter
    lateinit var mUserAmountGetMyIncomeMinePersenter: UnsettledAmountPresenter
    /**
     * One instance serves two purposes: the date label in switchOverview and the date arguments
     * passed to RewardDetailsActivity.
     */
    val mXFormatTimeUtil = XFormatTimeUtil()
    // endregion

    // region Lifecycle
    override fun initData() {
        // Every later findViewById lookup depends on this layout being set first.
        setContentView(R.layout.view2_income_activity_3)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.my_revenue)
        // The unit label always shows "($)", whatever currency is cached.
        findViewById<TextView>(R.id.tv_unit).text = getString(R.string.stay_withdraw_amount) + "($)"
        // Hides both bonus groups. Only a showMyIncome bean with bonusStatus 1 makes them visible
        // again.
        setGroupVisibility(View.GONE)

        mUserAmountGetMyIncomePersenter = MyIncomePresenter(this, this)
        mUserAmountGetMyIncomeMinePersenter = UnsettledAmountPresenter(this, this)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_show_value1_2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_total_revenue2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_balabce).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_balabce).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_value1_2).setOnClickListener(this)

        // The retry action of the error state shown by psShowErrorMsg goes through
        // ActivityCallback.
        findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener(ActivityCallback(this))
    }

    override fun onDataLoaded() {
        // The top card stays hidden until showMineIncome receives a non-null bean.
        findViewById<ConstraintLayout>(R.id.cons_top).visibility = View.GONE
        loadUserAmount()
    }
    // endregion

    // region Network
    override fun psShowLoading(apiType: String, isShow: Boolean) {
        // apiType is not consulted, so all three requests drive the same lfl overlay.
        val loadingFl: LoadingFrameLayout = findViewById(R.id.lfl)
        if (isShow) {
            loadingFl.showLoading()
        } else {
            loadingFl.hide(false)
        }
    }

    override fun checkLoginState(callCode: Int) {
        // The base class always gets ACTIVITY_NEED_LOGIN_FINISH, whatever callCode the caller
        // passed.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        val loadingFl: LoadingFrameLayout = findViewById(R.id.lfl)
        // The server message replaces the loading overlay's content for any failed request.
        loadingFl.showError(msg)
    }
    // endregion

    // region View binding
    override fun showMineIncome(bean: MineIncomeBean?) {
        // On null, cons_top keeps the visibility it had before.
        if (null == bean) {
            return
        }
        findViewById<ConstraintLayout>(R.id.cons_top).visibility = View.VISIBLE
        // isUSD decides whether the row of local-currency values and its icon are shown. The "$"
        // top values below are set in both cases.
        if (isUSD(this)) {
            findViewById<TextView>(R.id.tv_show_value1_2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_show_value2_2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_show_value3_2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_show_value1_2).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_show_value1_2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_show_value2_2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_show_value3_2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_show_value1_2).visibility = View.VISIBLE
            // These "0" texts are placeholders that last only until the lines after the branch
            // overwrite them.
            val currency = AppRuntimeCache.getInstance().getCurrency(this)
            findViewById<TextView>(R.id.tv_show_value1_2).text = currency.currencySymbol + "0"
            findViewById<TextView>(R.id.tv_show_value2_2).text = currency.currencySymbol + "0"
            findViewById<TextView>(R.id.tv_show_value3_2).text = currency.currencySymbol + "0"
        }

        // The three top values always take a literal "$" prefix, unlike the rows below, which use
        // the cached currency symbol.
        findViewById<TextView>(R.id.tv_top_value1).text =
            "$" + PriceFormatter.formatPrice(
                this,
                bean.todayTotalUnsettled,
                true
            )
        findViewById<TextView>(R.id.tv_top_value2).text =
            "$" + PriceFormatter.formatPrice(
                this,
                bean.currentMonthTotalUnsettled,
                true
            )
        findViewById<TextView>(R.id.tv_top_value3).text =
            "$" + PriceFormatter.formatPrice(
                this,
                bean.lastMonthTotalUnsettled,
                true
            )
        // 余额隐藏/展示
        val currency = AppRuntimeCache.getInstance().getCurrency(this)
        // These lines run whatever the branch above did, so they replace the "0" placeholders at
        // once. When isUSD(this) is true the texts are still set, but their views stay hidden.
        findViewById<TextView>(R.id.tv_show_value1_2).text =
            currency.currencySymbol + bean.todayTotalUnsettledFormat
        findViewById<TextView>(R.id.tv_show_value2_2).text =
            currency.currencySymbol + bean.currentMonthTotalUnsettledFormat
        findViewById<TextView>(R.id.tv_show_value3_2).text =
            currency.currencySymbol + bean.lastMonthTotalUnsettledFormat
    }

    // 收益汇总
    override fun showMyIncome(bean: MyIncomeBean?) {
        if (null == bean) {
            return
        }
        // Any value other than 1 leaves the groups as they were. That means hidden from
        // initListener, or visible if an earlier response showed them.
        if (bean.bonusStatus == 1) {
            setGroupVisibility(View.VISIBLE)
        }
        // 累计收益
        if (isUSD(this)) {
            // The same isUSD(this) check as the other screens decides whether the symbol-prefixed
            // total is shown.
            findViewById<LinearLayout>(R.id.ll_total_revenue2).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_total_revenue2).visibility = View.VISIBLE
            val currency = AppRuntimeCache.getInstance().getCurrency(this)
            findViewById<TextView>(R.id.tv_total_revenue2).text =
                currency.currencySymbol + bean.currentConfirmAmount.totalAmountFormat
        }
        // 金额数据
        val total = PriceFormatter.formatPrice(
            this,
            bean.currentConfirmAmount.totalAmount,
            true
        )
        // tv_total_revenue takes the formatted totalAmount without a prefix. tv_total_revenue2
        // shows totalAmountFormat after the currency symbol.
        findViewById<TextView>(R.id.tv_total_revenue).text = total
        // Rows 1 to 5 map to current month, last month, unsettled, this month's confirmed bonus
        // and last month's confirmed bonus.
        findViewById<TextView>(R.id.tv_show_name1).text =   PriceFormatter.formatPrice(
            this,
            bean.currentConfirmAmount.currentMonthAmount,
            true
        )
        findViewById<TextView>(R.id.tv_show_name2).text =  PriceFormatter.formatPrice(
            this,
            bean.currentConfirmAmount.lastMonthAmount,
            true
        )
        findViewById<TextView>(R.id.tv_show_name3).text =
             PriceFormatter.formatPrice(
                this,
                bean.currentConfirmAmount.unsettledAmount,
                true
            )
        findViewById<TextView>(R.id.tv_show_name4).text =
            PriceFormatter.formatPrice(
                this,
                bean.currentConfirmAmount.currentMonthConfirmBonus,
                true
            )
        findViewById<TextView>(R.id.tv_show_name5).text =
            PriceFormatter.formatPrice(
                this,
                bean.currentConfirmAmount.lastMonthConfirmBonus,
                true
            )
        // 概览
        findViewById<TextView>(R.id.tv_today_overview).setSingleClickListener {
            // Each showMyIncome call sets new tab listeners that capture its own bean, so a tab
            // click shows the data from the latest response.
            switchOverview(true, bean)
        }
        findViewById<TextView>(R.id.tv_month_overview).setSingleClickListener {
            switchOverview(false, bean)
        }
        // 默认展示今日汇总
        switchOverview(true, bean)
    }

    // 钱包
    override fun showWallet(bean: WalletBean?) {
        if (null == bean) {
            return
        }
        // The currency is read before the branch but used only in the non-USD case.
        val currency = AppRuntimeCache.getInstance().getCurrency(this)
        findViewById<TextView>(R.id.tv_balabce_value).text =
            "$" + PriceFormatter.formatPrice(
                this,
                bean.balanceAmount,
                true
            )
        // When isUSD(this) is true the formatted balance row is hidden. The "$" balance text above
        // is still updated.
        if (isUSD(this)) {
            findViewById<LinearLayout>(R.id.ll_value1_2).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_value1_2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_value1_2).text =
                currency.currencySymbol + bean.balanceAmountFormat
        }
    }
    // endregion

    // region Business logic
    // 加载数据
    fun loadUserAmount() {
        // All three requests start here one after another, without waiting for each other, so
        // their callbacks may arrive in any order.
        mUserAmountGetMyIncomePersenter.getMyIncome(userId)
        // 未结算金额
        val presenter = mUserAmountGetMyIncomeMinePersenter
        // The only query parameter is userId, taken from the field captured when the activity was
        // constructed.
        val params = mutableMapOf("userId" to userId)
        // The request is built here instead of through a presenter method, but the presenter's
        // context is used. appendQueryParams adds params to the
        // userAmount/getUserCurrentUnsettledAmount_v1.7 path.
        val observable = ApiServiceFactory.getService(presenter.context).getMineIncome(
            CommonUtils.appendQueryParams(presenter.context, "userAmount/getUserCurrentUnsettledAmount_v1.7", params)
        )
        // The observable is bound to the presenter's context and then subscribed. Its result goes
        // to UnsettledAmountCallback, which is built on that presenter.
        ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
            .subscribe(UnsettledAmountCallback(presenter, presenter.context))
        refreshHelper.getUserAmountInfo()
    }

    /**
     * gp1 and gp always get the same visibility value.
     */
    fun setGroupVisibility(visible: Int) {
        findViewById<Group>(R.id.gp1).visibility = visible
        findViewById<Group>(R.id.gp).visibility = visible
    }

    /**
     * Example: today=true bolds tv_today_overview in color_ff6e6e70, shows view_today_overview and
     * labels the date as day-month-year. It also fills the tiles from todayCount. today=false
     * mirrors all of this with the month tab, month-year and monthCount.
     */
    fun switchOverview(today: Boolean, bean: MyIncomeBean?) {
        findViewById<TextView>(R.id.tv_today_overview)
            .setTypeface(Typeface.defaultFromStyle(if (today) Typeface.BOLD else Typeface.NORMAL))
        findViewById<TextView>(R.id.tv_month_overview)
            .setTypeface(Typeface.defaultFromStyle(if (!today) Typeface.BOLD else Typeface.NORMAL))
        findViewById<TextView>(R.id.tv_today_overview)
            .setTextColor(ContextCompat.getColor(this, if (today) R.color.color_ff6e6e70 else R.color.color_ffb0b1b2))
        findViewById<TextView>(R.id.tv_month_overview)
            .setTextColor(ContextCompat.getColor(this, if (today) R.color.color_ffb0b1b2 else R.color.color_ff6e6e70))
        findViewById<View>(R.id.view_today_overview).visibility =
            if (today) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_month_overview).visibility =
            if (today) View.GONE else View.VISIBLE
        // nowTime2 is read on every switch, so the label reflects the moment of the tab click.
        val now = mXFormatTimeUtil.nowTime2
        findViewById<TextView>(R.id.tv_mine_time).text = if (today) {
            DateFormatter.formatDayMonthYear(this@Income2Activity, now)
        } else {
            DateFormatter.formatMonthYear(this@Income2Activity, now)
        }
        // Index 0 opens the day history and 1 the month history, matching the selected tab.
        findViewById<TextView>(R.id.tv_mine_overview).setSingleClickListener {
            if (today) {
                IncomeDayHistoryActivity.start(this, 0)
            } else {
                IncomeDayHistoryActivity.start(this, 1)
            }
        }
        // With a null bean, only the tab styling, the date label and the overview link change; the
        // tiles keep their old values.
        if (null != bean) {
            if (today) {
                findViewById<TextView>(R.id.tv_value_1).text =  PriceFormatter.formatPrice(
                    this,
                    bean.todayCount.unsettledAmount,
                    true
                )
                // The order and invited-user counts are plain integers shown with toString,
                // without price formatting.
                findViewById<TextView>(R.id.tv_value_2).text =
                    bean.todayCount.myConfirmOrders.toString()

                findViewById<TextView>(R.id.tv_value_3).text =
                    PriceFormatter.formatPrice(
                        this,
                        bean.todayCount.unsettledBonus,
                        true
                    )
                findViewById<TextView>(R.id.tv_value_4).text =
                    bean.todayCount.inviteUserCount.toString()
                findViewById<TextView>(R.id.tv_value_5).text =
                    PriceFormatter.formatPrice(
                        this,
                        bean.todayCount.unsettledSystemBonus,
                        true
                    )
                // Today's reward details get type 0 and the current nowTime2 value, which is read
                // when the tile is clicked.
                findViewById<TextView>(R.id.tv_value_6).setSingleClickListener {
                    RewardDetailsActivity.start(this,
                        0, mXFormatTimeUtil.nowTime2)
                }
            } else {
                findViewById<TextView>(R.id.tv_value_1).text =
                    PriceFormatter.formatPrice(
                        this,
                        bean.monthCount.unsettledAmount,
                        true
                    )
                findViewById<TextView>(R.id.tv_value_2).text =
                    bean.monthCount.myConfirmOrders.toString()
                findViewById<TextView>(R.id.tv_value_3).text =
                    PriceFormatter.formatPrice(
                        this,
                        bean.monthCount.unsettledBonus,
                        true
                    )
                findViewById<TextView>(R.id.tv_value_4).text =
                    bean.monthCount.inviteUserCount.toString()
                findViewById<TextView>(R.id.tv_value_5).text =
                    PriceFormatter.formatPrice(
                        this,
                        bean.monthCount.unsettledSystemBonus,
                        true
                    )
                // Month details get type 1, with the year and month parsed from nowYear[0] and
                // nowYear[1]. toInt throws NumberFormatException on non-numeric text.
                findViewById<TextView>(R.id.tv_value_6).setSingleClickListener {
                    RewardDetailsActivity.start(this,
                        1,
                        year = mXFormatTimeUtil.nowYear[0].toInt(), month = mXFormatTimeUtil.nowYear[1].toInt())
                }
            }
        }
    }
    // endregion

    // region Click handling
    override fun onSingleClick(v: View) {
        // Each branch compares the clicked view against a fresh findViewById lookup of the same
        // ids registered in onViewReady.
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (v == findViewById<LinearLayout>(R.id.ll_total_revenue2)
            || v == findViewById<ImageView>(R.id.iv_show_value1_2)
            || v == findViewById<LinearLayout>(R.id.ll_value1_2)) {
            // These three views open nothing and only show the developing message.
            showToast(getString(R.string.developing))
        } else if (v == findViewById<TextView>(R.id.tv_balabce)
            || v == findViewById<LinearLayout>(R.id.ll_balabce)) {
            val intent = Intent(this@Income2Activity, WalletActivity::class.java)
            // The Serializable? cast selects the putExtra(String, Serializable) overload for the
            // null value, since a bare null would match several overloads.
            intent.putExtra("transferField", null as Serializable?)
            intent.putExtra("showGuide", false)
            startActivity(intent)
        }
    }
    // endregion
}
