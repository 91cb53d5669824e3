/*
 * Shows a paged list of system bonus records for one day or one month, chosen by the type extra;
 * type 0 reads date, and any other value reads year and month. requestData sends pageNum and
 * pageSize to the day or month endpoint, with a callback wrapping the matching presenter, and both
 * result methods pass into showRecords. showRecords appends each non-empty page, advances pageNum
 * and turns pull-up loading on or off. psShowLoading ends the load-more footer once a request
 * reports it is no longer loading.
 */
package com.valrenor.shopsave.activity.mine.income

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.BonusPresenter
import app.account.DailyBonusCallback
import app.account.LaborIncomeDetailView
import app.account.LaborIncomeView
import app.account.MonthlyBonusCallback
import app.account.MonthlyBonusPresenter
import app.callback2.ActivityCallback
import app.callback2.ActivityListener
import app.click.ContextBinder
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.common.CommonUtils
import app.social.RewardDetailAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.LaborIncomeBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RewardDetailsActivity : BaseActivity(), LaborIncomeView, LaborIncomeDetailView, OnSingleClickListener {

    /**
     * Only 0 is tested; every other value is treated as monthly, and the same value is passed to
     * RewardDetailAdapter.
     */
    var type = 0  // 0：按天    1：按月
    var date = ""
    var year = 0
    var month = 0

    /**
     * The 1-based page index of the next request. It only grows, by one per non-empty page, and
     * page 1 is the one that replaces the adapter's rows.
     */
    var pageNum = 1
    var pageSize = 20
    lateinit var adapter: RewardDetailAdapter

    /**
     * Built at construction with this activity as both arguments; both presenters exist whatever
     * type is, though requestData uses only one.
     */
    private val dailyBonusPresenter = BonusPresenter(this, this)       // 按指定日期获取系统奖励明细
    private val monthBonusPresenter = MonthlyBonusPresenter(this,this) // 按指定月份获取系统奖励明细

    companion object Starter{
    // The date is needed only with type 0, and year and month only with other types; the unused
    // extras carry the defaults.
    fun start(context: Context,type:Int, date:String="", year:Int=0,month:Int=0){
        val intent = Intent(context, RewardDetailsActivity::class.java)
        intent.putExtra("type",type)
        intent.putExtra("date",date)
        intent.putExtra("year",year)
        intent.putExtra("month",month)
        context.startActivity(intent)
    }
}

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.reward_details)
        type = intent.getIntExtra("type", 0)
        if (type == 0){
            date = intent.getStringExtra("date") ?: ""
        }else{
            year = intent.getIntExtra("year", 0)
            month = intent.getIntExtra("month", 0)
        }

        adapter = RewardDetailAdapter(this,type)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun initData() {
        setContentView(R.layout.activity_reward_details)

    }

    override fun showLaborIncomeDetail(bean: LaborIncomeBean?) {
        showRecords(bean)
    }

    override fun showLaborIncome(bean: LaborIncomeBean?) {
        showRecords(bean)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(ActivityCallback(this))
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(ActivityListener(this))
    }

    override fun onDataLoaded() {
        requestData()
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
    }

    /**
     * Asks for page pageNum of pageSize records; for example, after two full pages of 20, pageNum
     * is 3.
     */
    fun requestData() {
        if (type==0){
            val context = dailyBonusPresenter.context
            val map = mutableMapOf<String, Any>()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            map["date"] = date
            val observable = ApiServiceFactory.getService(context)
                .getLaborIncome(CommonUtils.appendQueryParams(context, "userAmount/getSystemBonusByDate", map))
            ContextBinder.bindContext(context, "context", context, observable)
                .subscribe(DailyBonusCallback(dailyBonusPresenter, context))
        }else{
            val context = monthBonusPresenter.context
            val map = mutableMapOf<String, Any>()
            map["pageNum"] = pageNum
            map["pageSize"] = pageSize
            map["year"] = year
            map["month"] = month
            val observable = ApiServiceFactory.getService(context)
                .getLaborIncomeSummary(CommonUtils.appendQueryParams(context, "userAmount/getSystemBonusByMonth", map))
            ContextBinder.bindContext(context, "context", context, observable)
                .subscribe(MonthlyBonusCallback(monthBonusPresenter, context))
        }
    }

    /**
     * Once isLoading is false, the load-more footer is stopped; the loading-state flag is
     * otherwise ignored.
     */
    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        if (!isLoading) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    /**
     * Hides the loading layout first, so an empty later page leaves the rows already shown in
     * view.
     */
    private fun showRecords(bean: LaborIncomeBean?) {
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        if (bean?.records == null || bean.records.isEmpty()) {
            if (pageNum == 1) {
                findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.empty_tip))
            }
            // An empty page ends paging, so a pull-up does not ask for the same page again.
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        } else {
            // The flag is true when the response holds a full page of pageSize records, e.g. 20
            // with pageSize 20. A shorter page gives false.
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(bean.records.size >= pageSize)
            // Page 1 replaces the rows, and later pages append to them.
            if (pageNum == 1) {
                adapter.clearItems()
            }
            adapter.addAll(bean.records)
            // Advanced only after a non-empty page, so an error leaves pageNum unchanged and the
            // same page is asked for next time.
            pageNum++
        }
    }

    /**
     * Shows msg in the loading layout; pageNum and the load-more state are not changed here.
     */
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
    }

    override fun onSingleClick(v: View) {
        if (v === findViewById<View>(R.id.iv_back)) {
            finish()
        }
    }

}
