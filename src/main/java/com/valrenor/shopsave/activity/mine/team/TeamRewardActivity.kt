/*
 * Lists the user's team bonus records page by page, filtered by one of four status tabs and an
 * optional month. statusFilter, month and pageNum are shared state. Tabs, the filter panel and the
 * month picker change them, and loadRewards turns them into a team/getUserBonusList request whose
 * result reaches showRewards. showRewards replaces the list on page 1, appends after that, and
 * advances pageNum so the next load-more asks for the following page. Picking a month only records
 * it; nothing is fetched until the panel's confirm button is pressed, and switching tabs clears
 * the month.
 */
package com.valrenor.shopsave.activity.mine.team

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BonusListBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import shop.adapter.InviteRewardAdapter
import app.click.ContextBinder
import app.common.CommonUtils
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import bonus.BonusListObserver
import bonus.BonusListPresenter
import bonus.BonusListView
import java.text.DateFormat
import java.text.SimpleDateFormat
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

class TeamRewardActivity : BaseActivity(),OnSingleClickListener,BonusListView{

    val dateHelper=XFormatTimeUtil()
    lateinit var tpv: TimePickerView
    val rewardPresenter=BonusListPresenter(this,this)
    lateinit var mTeamRewardRvAdapter: InviteRewardAdapter

    /**
     * Holds 1 to 4 as chosen by the tabs. A value of 0 would drop the status parameter from the
     * request.
     */
    var statusFilter=1
    /**
     * The page the next request asks for. It returns to 1 on every reset load and advances only
     * after a non-empty response.
     */
    var pageNum=1
    var pageSize=20
    /**
     * Empty means no month filter, but the value is still sent as an empty "month" parameter.
     */
    var month=""

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_filter_0).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<View>(R.id.view_occlude).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sort).setOnClickListener(this)

        // Loading more asks for the next page.
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener {
            loadRewards(false)
        }

        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener {
            // Retrying after an error restarts from page 1.
            loadRewards(true)
        }

        val tabLayout = findViewById<TabLayout>(R.id.tbl)
        val tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab==null){
                    return
                }
                // Each tab index maps to a status one higher: tab 0 sends 1 and tab 3 sends 4. Any
                // other index falls back to 1.
                statusFilter=when(tab.position){
                    0->1
                    1->2
                    2->3
                    3->4
                    else->1
                }
                // Reset runs first so the month is cleared before the request. Switching tabs
                // therefore always loads page 1 with no month filter.
                findViewById<TextView>(R.id.tv_reset).performClick()
                loadRewards()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }
        tabLayout.addOnTabSelectedListener(tabListener)

    }

    override fun onDataLoaded() {
        loadRewards()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).text=getString(R.string.team_reward_title)
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.ic_team_reward_more)
        findViewById<LinearLayout>(R.id.ll_filter).visibility=View.GONE

        mTeamRewardRvAdapter= InviteRewardAdapter(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager= LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter=mTeamRewardRvAdapter

        val tabs= findViewById<TabLayout>(R.id.tbl)
        var tabItem=tabs.newTab()
        tabItem.setText(getString(R.string.reward_tab_pending))
        // tabCount is 0 only for the first addTab, so only the pending tab is added as selected.
        tabs.addTab(tabItem, tabs.tabCount == 0)
        tabItem=tabs.newTab()
        tabItem.setText(getString(R.string.order_tab_completed))
        tabs.addTab(tabItem, tabs.tabCount == 0)
        tabItem=tabs.newTab()
        tabItem.setText(getString(R.string.tab_settled))
        tabs.addTab(tabItem, tabs.tabCount == 0)
        tabItem=tabs.newTab()
        tabItem.setText(getString(R.string.tab_closed))
        tabs.addTab(tabItem, tabs.tabCount == 0)
    }

    override fun initData() {
        setContentView(R.layout.activity_team_reward)
    }

    override fun onSingleClick(v: View) {
        when(v){
            findViewById<ImageView>(R.id.iv_back)->{
                finish()
            }
            findViewById<ImageView>(R.id.iv_fun1)->{
                // The menu icon toggles the filter panel between gone and visible.
                findViewById<LinearLayout>(R.id.ll_filter).visibility=if (findViewById<LinearLayout>(R.id.ll_filter).visibility==View.GONE) View.VISIBLE else View.GONE
            }
            findViewById<TextView>(R.id.tv_reset)->{
                setMonthFilter("")
            }
            findViewById<TextView>(R.id.tv_filter_0)->{
                // The picker shows only year and month. It preselects the value parsed from
                // dateHelper.nowTime2 and limits scrolling to between the fixed start date and
                // that value. A choice is formatted as yyyy-MM and stored through setMonthFilter
                // without fetching anything.
                val selectedDate = dateHelper.string2Calendar(dateHelper.nowTime2)
                val startDate = dateHelper.string2Calendar("2020-05-01")
                val builder = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                    val df: DateFormat = SimpleDateFormat("yyyy-MM")
                    val format = df.format(date)
                    setMonthFilter(format)
                })
                    .setType(booleanArrayOf(true, true, false, false,false,false)).setLabel("", "", "", "","", "")
                    .setContentTextSize(20) // 滚轮显示的item字体大小
                    .setTitleColor(ContextCompat.getColor(this, R.color.c6))
                    .setOutSideColor(ContextCompat.getColor(this, R.color.cn2))
                    .setBgColor(ContextCompat.getColor(this, R.color.c2))
                    .setTitleSize(15)//标题文字大小
                    .setSubCalSize(15)//确定和取消文字大小
                    .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))//确定按钮文字颜色
                    .setCancelColor(ContextCompat.getColor(this, R.color.c6))//取消按钮文字颜色
                    .isCenterLabel(false)
                    .setDate(selectedDate)
                    .setRangDate(startDate, selectedDate)
                    .setOutSideCancelable(true)
                // A new picker is built on every click and kept in tpv. Both the back key and a
                // tap outside cancel it.
                tpv= builder.build()
                tpv.setKeyBackCancelable(true)
                tpv.show(true)
            }
            findViewById<View>(R.id.view_occlude)->{
                // Routes through iv_fun1's click, so the panel toggles exactly as the menu icon
                // does.
                findViewById<ImageView>(R.id.iv_fun1).performClick()
            }
            findViewById<TextView>(R.id.tv_confirm)->{
                // Confirm closes the panel and reloads from page 1 with the current month and
                // status.
                findViewById<ImageView>(R.id.iv_fun1).performClick()
                loadRewards()
            }
        }
    }

    /**
     * reset defaults to true and restarts at page 1; load-more passes false to keep pageNum where
     * showRewards left it. Example: the first load on the pending tab with no month sends month
     * "", pageNum 1, pageSize 20 and status 1.
     */
    fun loadRewards(reset:Boolean=true){
        if (reset){
            pageNum=1
        }
        val params = mutableMapOf<String, Any>("month" to month, "pageNum" to pageNum, "pageSize" to pageSize)
        if (statusFilter != 0) {
            params["status"] = statusFilter
        }
        val rewardObservable = ApiServiceFactory.getService(rewardPresenter.context)
            .getBonusList(CommonUtils.appendQueryParams(rewardPresenter.context, "team/getUserBonusList", params))
        ContextBinder.bindContext(rewardPresenter.context, "context", rewardPresenter.context, rewardObservable)
            .subscribe(BonusListObserver(rewardPresenter, rewardPresenter.context))
    }

    override fun showLoading(apiType: String, shown: Boolean) {
        // Whichever request finished, hiding the loading also ends SmartRefreshLayout's load-more
        // animation.
        showLoadingDialogWithDefaults(shown)
        if (!shown){
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    override fun showError(apiType: String, code: Int, msg: String) {
        // The overlay's error click retries through loadRewards(true).
        findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
    }

    fun setMonthFilter(month:String){
        // This only updates the stored month and the button's text, color and background; callers
        // decide when to reload.
        if (TextUtils.isEmpty(month)){
            findViewById<TextView>(R.id.tv_filter_0).text= getString(R.string.filter_month)
            this.month=""
            findViewById<TextView>(R.id.tv_filter_0).setTextColor(ContextCompat.getColor(this, R.color.c6))
            findViewById<TextView>(R.id.tv_filter_0).setBackgroundResource(R.drawable.c3_r5)
        }else{
            findViewById<TextView>(R.id.tv_filter_0).text= month
            this.month=month
            findViewById<TextView>(R.id.tv_filter_0).setTextColor(ContextCompat.getColor(this, R.color.color_accent_red))
            findViewById<TextView>(R.id.tv_filter_0).setBackgroundResource(R.drawable.red_a10_r5_w1)
        }
    }

    override fun showRewards(data: BonusListBean?) {
        var showEmpty=false
        // Null data, null records and an empty list are all treated as empty.
        if (data==null){
            showEmpty=true
        }else{
            if (data.records==null||data.records.isEmpty()){
                showEmpty=true
            }
        }

        if (showEmpty){
            // An empty first page clears the list and shows the empty state. An empty later page
            // changes nothing, so the loaded items and pageNum stay as they were.
            if (pageNum==1){
                mTeamRewardRvAdapter.clearItems()
                findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.no_records))
            }
            return
        }
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        // Load more stays enabled only after a full page: 20 records with pageSize 20 enable it,
        // while 7 disable it.
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(data!!.records.size>=pageSize)
        // Page 1 replaces the list and scrolls to the top; later pages append.
        if(pageNum==1){
            findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)
            mTeamRewardRvAdapter.clearItems()
        }
        mTeamRewardRvAdapter.addAll(data.records)
        // After page 1 arrives, pageNum becomes 2, which is what the next loadRewards(false)
        // sends.
        pageNum++
    }

    companion object {
        /**
         * Equals the statusFilter value for which loadRewards leaves out the status parameter.
         */
        const val DEFAULT_STATUS = 0
    }
}
