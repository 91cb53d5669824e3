/*
 * Shows a user's income history either by day or by month, depending on the "type" extra passed to
 * start. On load it asks the server for the recent list: requestType 0 for daily, 2 for monthly.
 * Tapping the calendar icon opens a date picker, and a pick switches requestType to 1 or 3 and
 * requests the income for that one day or month. Each request builds a query map with userId,
 * sends it through ApiServiceFactory and ContextBinder, and subscribes a callback that holds the
 * matching presenter. The show methods turn day or month beans into IncomeBean rows, replace the
 * adapter's contents and switch the LoadingFrameLayout2 between loading, empty, error and hidden.
 */
package com.valrenor.shopsave.activity.mine.income

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.DayIncomeCallback
import app.account.DayIncomeListView
import app.account.DayIncomePresenter
import app.account.DayIncomeView
import app.account.LastDailyCountCallback
import app.account.LastDailyCountPresenter
import app.account.LastMonthCountCallback
import app.account.LastMonthCountPresenter
import app.account.MonthIncomeCallback
import app.account.MonthIncomeListView
import app.account.MonthIncomePresenter
import app.account.MonthIncomeView
import app.click.ContextBinder
import app.config.AppRuntimeCache
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.common.CommonUtils
import adapter.IncomeDayHistoryAdapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.DayIncomeBean
import com.valrenor.shopsave.bean.IncomeBean
import com.valrenor.shopsave.bean.MonthIncomeBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

class IncomeDayHistoryActivity : BaseActivity(), OnSingleClickListener, DayIncomeView, DayIncomeListView,
 MonthIncomeListView, MonthIncomeView{

    private val dateHelper = XFormatTimeUtil()
    private lateinit var timePicker: TimePickerView

    companion object{
        /**
         * Launches the screen; initListener reads type back, where TYPE_DAILY selects the daily
         * presenters and any other value the monthly ones.
         */
        fun  start(context: Context,type:Int){
            val intent = Intent(context,IncomeDayHistoryActivity::class.java)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }

        /**
         * The only named type value; every value other than TYPE_DAILY is treated as the monthly
         * mode throughout this class.
         */
        const val TYPE_DAILY = 0
    }

    @JvmField
    var type = TYPE_DAILY
    @JvmField
    val userId: String = AppRuntimeCache.getInstance().getUserInfo(this).userId
    // 0：最近日度 1：指定日度 2：最近月度 3：指定月度
    @JvmField
    var requestType = 0

    /**
     * Only one pair of presenters is initialized, chosen by type, and requestType stays inside
     * that pair's branches, so requestData only reads presenters that were set.
     */
    private lateinit var dailyByDatePresenter: DayIncomePresenter      // 根据指定日期获取日收益
    private lateinit var lastDailyPresenter: LastDailyCountPresenter   // 获取最近日度收益列表
    private lateinit var lastMonthPresenter: LastMonthCountPresenter    // 获取最近月度收益列表

    private lateinit var monthCountPresenter : MonthIncomePresenter    // 根据指定月份获取月收益
    private lateinit var adapter :IncomeDayHistoryAdapter
    /**
     * Calls findViewById, so it relies on the layout set in initData already being in place.
     */
    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.daily_salary_look)
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.icon_calendar)

        // Read before the adapter is built, because the adapter also receives type.
        type = intent.getIntExtra("type", TYPE_DAILY)
        adapter = IncomeDayHistoryAdapter(this, type)
        findViewById<RecyclerView>(R.id.rl).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl).adapter = adapter
        if (type == TYPE_DAILY) {
            requestType = 0
            dailyByDatePresenter = DayIncomePresenter(this, this)
            lastDailyPresenter = LastDailyCountPresenter(this, this)
        } else {
            requestType = 2
            lastMonthPresenter = LastMonthCountPresenter(this, this)
            monthCountPresenter = MonthIncomePresenter(this,this)
        }
    }

    override fun initData() {
        setContentView(R.layout.activity_list_refresh_2)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
    }

    /**
     * Passes a null date, which is only valid because requestType is still 0 or 2 here.
     */
    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        requestData(null)
    }

    /**
     * Sends one request chosen by requestType. The date is used only by branches 1 and 3 and must
     * be non-null there. Each branch takes its Context from the presenter it reports to, appends
     * the query map to the endpoint path through CommonUtils.appendQueryParams, binds the
     * observable to that context and subscribes a callback wrapping the same presenter.
     */
    private fun requestData(date: Date?) {
        when (requestType) {
            0 -> {
                val context = lastDailyPresenter.context
                val map = mutableMapOf("userId" to userId)
                val observable = ApiServiceFactory.getService(context)
                    .getDayIncomeList(CommonUtils.appendQueryParams(context, "userAmount/getLastDailyCount", map))
                ContextBinder.bindContext(context, "context", context, observable)
                    .subscribe(LastDailyCountCallback(lastDailyPresenter, context))
            }
            1 -> {
                // Pads month and day to two digits, so month 3 and day 5 are written as 03 and 05.
                val dateText = SimpleDateFormat("yyyy-MM-dd").format(date)
                val context = dailyByDatePresenter.context
                val map = mutableMapOf("userId" to userId, "date" to dateText)
                val observable = ApiServiceFactory.getService(context)
                    .getDayIncome(CommonUtils.appendQueryParams(context, "userAmount/getDailyCountByDate", map))
                ContextBinder.bindContext(context, "context", context, observable)
                    .subscribe(DayIncomeCallback(dailyByDatePresenter, context))
            }
            2 -> {
                val context = lastMonthPresenter.context
                val map = mutableMapOf("userId" to userId)
                val observable = ApiServiceFactory.getService(context)
                    .getMonthIncomeList(CommonUtils.appendQueryParams(context, "userAmount/getLastMonthCount", map))
                ContextBinder.bindContext(context, "context", context, observable)
                    .subscribe(LastMonthCountCallback(lastMonthPresenter, context))
            }
            3 -> {
                val calendar = Calendar.getInstance()
                calendar.time = date
                val context = monthCountPresenter.context
                val year = calendar[Calendar.YEAR]
                // Calendar.MONTH counts from 0, so the + 1 sends 1 to 12; a March date has MONTH 2
                // and is sent as month 3.
                val month = calendar[Calendar.MONTH] + 1
                val map = mutableMapOf("userId" to userId, "year" to year, "month" to month)
                val observable = ApiServiceFactory.getService(context)
                    .getMonthIncome(CommonUtils.appendQueryParams(context, "userAmount/getMonthCountByMonth", map))
                ContextBinder.bindContext(context, "context", context, observable)
                    .subscribe(MonthIncomeCallback(monthCountPresenter, context))
            }
        }
    }

    /**
     * Any of the four requests failing shows msg in the loading layout; apiType and code are not
     * used to tell them apart.
     */
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
    }

    override fun psShowLoading(apiType: String, isFinished: Boolean) {
    }

    /**
     * Single-day result: a null bean shows the empty tip. Otherwise that day becomes the only row
     * and replaces whatever list was shown before.
     */
    override fun showDayIncome(data: DayIncomeBean?) {
        if (data == null) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.empty_tip))
        } else {
            findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
            adapter.clearItems()
            adapter.addAll(
                mutableListOf(
                    IncomeBean(
                        data.bonusStatus,
                        data.day,
                        data.unsettledAmount,
                        data.confirmOrders,
                        data.unsettledBonus,
                        data.inviteUserCount,
                        data.unsettledSystemBonus
                    )
                )
            )
        }

    }

    /**
     * Recent-days result: null and empty lists both show the empty tip and leave the adapter's old
     * rows in place. Otherwise each DayIncomeBean maps field by field to an IncomeBean, with day
     * as the period value, and the built list replaces the adapter contents.
     */
    override fun showDayIncomeList(incomeList: MutableList<DayIncomeBean>?) {
        if (incomeList == null || incomeList.isEmpty()) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.empty_tip))
        } else {
            findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
            val incomeRows: MutableList<IncomeBean> = ArrayList()
            for (bean in incomeList) {
                incomeRows.add(
                    IncomeBean(
                        bean.bonusStatus,
                        bean.day,
                        bean.unsettledAmount,
                        bean.confirmOrders,
                        bean.unsettledBonus,
                        bean.inviteUserCount,
                        bean.unsettledSystemBonus
                    )
                )
            }
            adapter.clearItems()
            adapter.addAll(incomeRows)
        }
    }

    /**
     * Same handling as showDayIncome, but month fills the period slot of IncomeBean.
     */
    override fun showMonthIncome(data: MonthIncomeBean?) {
        if (data == null) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.empty_tip))
        } else {
            findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
            adapter.clearItems()
            adapter.addAll(
                mutableListOf(
                    IncomeBean(
                        data.bonusStatus,
                        data.month,
                        data.unsettledAmount,
                        data.confirmOrders,
                        data.unsettledBonus,
                        data.inviteUserCount,
                        data.unsettledSystemBonus
                    )
                )
            )
        }
    }

    /**
     * Recent-months result, handled like showDayIncomeList with month as the period value. Here
     * the adapter is cleared before the rows are built rather than after.
     */
    override fun showMonthIncomeList(incomeList: List<MonthIncomeBean?>?) {
        if (incomeList == null || incomeList.isEmpty()) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.empty_tip))
        } else {
            findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
            adapter.clearItems()
            val incomeRows: MutableList<IncomeBean> = ArrayList()
            for (bean in incomeList) {
                incomeRows.add(
                    IncomeBean(
                        bean!!.bonusStatus,
                        bean.month,
                        bean.unsettledAmount,
                        bean.confirmOrders,
                        bean.unsettledBonus,
                        bean.inviteUserCount,
                        bean.unsettledSystemBonus
                    )
                )
            }
            adapter.addAll(incomeRows)
        }
    }

    /**
     * Back closes the screen; the calendar icon builds a new picker on every tap and shows it.
     */
    override fun onSingleClick(v: View) {
        if (v === findViewById<View>(R.id.iv_back)) {
            finish()
        } else if (v === findViewById<View>(R.id.iv_fun1)) {
            // The picker opens on endDate and limits choices to the span from startDate to
            // endDate, both parsed by string2Calendar.
            val endDate = dateHelper.string2Calendar(dateHelper.nowTime2)
            val startDate = dateHelper.string2Calendar("2020-05-01")

            // 时间选择器
            timePicker = TimePickerBuilder(
                this@IncomeDayHistoryActivity,
                OnTimeSelectListener { date, _ ->
                    requestType = if (type == TYPE_DAILY) 1 else 3
                    requestData(date)
                })
                .setType(
                    booleanArrayOf(
                        true,
                        true,
                        type == TYPE_DAILY,
                        false,
                        false,
                        false
                    )
                ) // 日度收益时显示日
                .setLabel("", "", "", "", "", "")
                .setContentTextSize(20) //滚轮文字大小
                .setTitleColor(ContextCompat.getColor(this, R.color.c6)) //标题文字颜色
                .setOutSideColor(ContextCompat.getColor(this, R.color.cn2)) //设置外部遮罩颜色
                .setBgColor(ContextCompat.getColor(this, R.color.c2)) //滚轮背景颜色
                .setTitleSize(15) //标题文字大小
                .setSubCalSize(15) //确定和取消文字大小
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent)) //确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.c6))
                .isCenterLabel(false)
                .setDate(endDate)
                .setRangDate(startDate,endDate)
                .setOutSideCancelable(true)
                .build()
            timePicker.setKeyBackCancelable(true)
            timePicker.show(true)
        }
    }

}
