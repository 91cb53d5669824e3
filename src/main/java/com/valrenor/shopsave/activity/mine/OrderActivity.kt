/*
 * Lists orders a page at a time, filtered by a status tab, with a collapsible filter panel and a
 * year-month picker. A tab change, a confirm tap or the first data load calls loadOrders, which
 * sends the current pageNum, pageSize and orderStatus and subscribes an OrderListCallback2 built
 * on the presenter. Results come back to showOrder, which replaces or extends the adapter's list
 * and advances pageNum. Loading and error states come back to psShowLoading and psShowErrorMsg.
 * pageNum and orderStatus are shared by the tab listener, loadOrders and showOrder, so each reload
 * must reset pageNum before the request is built.
 */
package com.valrenor.shopsave.activity.mine

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.OrderDetailView
import app.account.OrderListCallback2
import app.account.OrderListPresenter2
import androidx.core.content.ContextCompat
import app.common.CommonUtils
import app.intl.OnSingleClickListener
import app.callback2.ActivityCallback
import app.callback2.ActivityListener
import app.network.ApiServiceFactory
import app.search.history.ActivityActionListener
import app.click.ContextBinder
import adapter.OrderAdapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.OrderListBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

/**
 * Acts as its own click listener for every header and filter view, and as the OrderDetailView that
 * receives the order list.
 */
class OrderActivity : BaseActivity(), OnSingleClickListener,OrderDetailView {

    lateinit var mOrderRvAdapter: OrderAdapter
    /**
     * Next page to request. While it is 1, the next non-empty response replaces the list instead
     * of extending it.
     */
    var pageNum:Int = 1
    /**
     * Sent with every request, and also the threshold showOrder uses to decide whether another
     * page may exist.
     */
    var pageSize:Int = 20
    /**
     * The presenter's context is what loadOrders uses to build the service, resolve the query URL
     * and bind the request.
     */
    val presenter = OrderListPresenter2(this, this)
    /** Order status filter sent with the request, -1 for all orders */
    var orderStatus:Int = -1

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_filter_0).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_filter_11).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_filter_12).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_filter_13).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_filter_21).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_filter_22).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_filter_23).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<View>(R.id.view_occlude).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sort).setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(ActivityActionListener(this))
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(
            ActivityCallback(this)
        )

        val tabs = findViewById<TabLayout>(R.id.tbl)
        val tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }

               // map the tab position to the server's order status
               when(tab.position){
                   0 -> {
                       orderStatus = -1
                   }
                   // The positions do not map to statuses in order: tab 2 sends status 2 and tab 3
                   // sends status 1. Reordering the tabs in initListener means changing this table
                   // too.
                   1 -> orderStatus = 0
                   2 -> orderStatus = 2
                   3 -> orderStatus = 1
                   4 -> orderStatus = 3
               }
                // Clicking reset clears the panel's highlights and month label before the reload,
                // so the panel never shows choices from the previous tab.
                findViewById<TextView>(R.id.tv_reset).performClick()
                // The default refresh of true puts pageNum back to 1, so the new tab's orders
                // replace the old list.
                loadOrders()

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
        tabs.addOnTabSelectedListener(tabListener)
    }

    override fun onDataLoaded() {
        // First load, starting from page 1.
        loadOrders(true)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).setText(getString(R.string.my_orders_title))

        val tabs = findViewById<TabLayout>(R.id.tbl)
        var tab = findViewById<TabLayout>(R.id.tbl).newTab()
        tab.setText(getString(R.string.order_tab_all))
        // tabCount is 0 only before the first addTab, so only the first tab ("all") is added as
        // selected.
        tabs.addTab(tab, tabs.tabCount == 0)
        tab = findViewById<TabLayout>(R.id.tbl).newTab()
        tab.setText(getString(R.string.order_tab_to_ship))
        tabs.addTab(tab, tabs.tabCount == 0)
        tab = findViewById<TabLayout>(R.id.tbl).newTab()
        tab.setText(getString(R.string.tab_invalid))
        tabs.addTab(tab, tabs.tabCount == 0)
        tab = findViewById<TabLayout>(R.id.tbl).newTab()
        tab.setText(getString(R.string.tab_settled))
        tabs.addTab(tab, tabs.tabCount == 0)
        tab = findViewById<TabLayout>(R.id.tbl).newTab()
        tab.setText(getString(R.string.tab_closed))
        tabs.addTab(tab, tabs.tabCount == 0)

        mOrderRvAdapter = OrderAdapter(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mOrderRvAdapter

        // The panel starts hidden. expandCollapseFilter toggles it from here.
        findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
    }

    override fun initData() {
        // Every other override looks up views in this layout, so it must be set before they run.
        setContentView(R.layout.activity_order)
    }

    override fun psShowLoading(apiType: String, flag: Boolean) {
        showLoadingDialogWithDefaults(flag)
        // A false flag means the request has finished. Ending the load-more state stops the footer
        // and lets the next load-more start.
        if (flag == false) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // The code is ignored. Only the message is shown in the loading frame's error state.
        findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
    }

    override fun checkLoginState(code: Int) {
        // The incoming code is ignored. The parent always receives both flags combined with a
        // bitwise or.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH or ACTIVITY_NEED_USER_INFO)
    }


    /**
     * With refresh true the first page is requested again. With false, the page after the last one
     * shown is requested, because showOrder has already advanced pageNum.
     */
    fun loadOrders(refresh: Boolean = true) {
        if (refresh) {
            pageNum = 1
        }

        val params = mutableMapOf<String, Any>("pageNum" to pageNum, "pageSize" to pageSize)
        // -1 leaves the status parameter out of the query, which is how the "all" tab asks for
        // every status.
        if (orderStatus != -1) {
            params["orderStatus"] = orderStatus
        }
        val request = ApiServiceFactory.getService(presenter.context)
            .getOrderList(CommonUtils.appendQueryParams(presenter.context, "nations/order/getlist", params))
        // The callback reports back through the presenter to this view's showOrder and the psShow
        // methods.
        ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
            .subscribe(OrderListCallback2(presenter, presenter.context))
    }

    override fun showOrder(bean: OrderListBean?) {
        // A non-empty page is shown whether it is the first page or a later one.
        if ((bean != null) && !bean.records.isNullOrEmpty()) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
            // With pageSize 20, a page of 20 records keeps load-more on, while a page of 7 turns
            // it off because no further page can exist.
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(bean.records.size >= pageSize)
            if (pageNum == 1) {
                findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)
                mOrderRvAdapter.clearItems()
            }
            mOrderRvAdapter.addAll(bean.records)
            // pageNum only advances after records arrive. An empty or failed load-more therefore
            // asks for the same page next time.
            pageNum++
            return
        }

        // An empty later page leaves the list untouched, and load-more stays as the last non-empty
        // page set it. Only an empty first page clears the list and shows the empty state.
        if (pageNum == 1) {
            mOrderRvAdapter.clearItems()
            findViewById<LoadingFrameLayout2>(R.id.lfl)
                .showEmpty(getString(R.string.no_records))
        }

    }


    override fun onSingleClick(v: View) {
        // Each branch compares the clicked view with the view found by that id, so a view missing
        // from the layout never matches.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> finish()
            findViewById<ImageView>(R.id.iv_fun1) -> startActivity(Intent(this,
                OrderSearchActivity::class.java))

            findViewById<ImageView>(R.id.iv_fun2) -> expandCollapseFilter()
            findViewById<TextView>(R.id.tv_filter_0) -> filterByMonth()
            findViewById<TextView>(R.id.tv_filter_11) -> updateTypeFilter(0)
            findViewById<TextView>(R.id.tv_filter_12) -> updateTypeFilter(1)
            findViewById<TextView>(R.id.tv_filter_13) -> updateTypeFilter(2)

            findViewById<TextView>(R.id.tv_filter_21) -> {
                updateStatusFilter(0)
            }
            findViewById<TextView>(R.id.tv_filter_22) -> {
                updateStatusFilter(1)
            }
            findViewById<TextView>(R.id.tv_filter_23) -> {
                updateStatusFilter(2)
            }

            findViewById<TextView>(R.id.tv_reset) -> {
                // -1 matches no button index, so every type and status button returns to its plain
                // style. The empty label restores the month button's default text.
                updateTypeFilter(-1)
                updateStatusFilter(-1)
                setMonthLabel("")
            }
            findViewById<TextView>(R.id.tv_confirm) -> {
                // Clicking iv_fun2 toggles ll_filter, which hides the panel since confirm sits
                // inside it while open. The reload then starts from page 1.
                findViewById<ImageView>(R.id.iv_fun2).performClick()
                loadOrders(true)
            }
            // Tapping the overlay toggles the panel the same way, closing it without reloading.
            findViewById<View>(R.id.view_occlude) -> findViewById<ImageView>(R.id.iv_fun2).performClick()
        }
    }

    fun setMonthLabel(label: String?) {
        // isEmpty treats null and a zero-length label alike, so both restore the default style.
        if (TextUtils.isEmpty(label)) {
            findViewById<TextView>(R.id.tv_filter_0).text =
                getString(R.string.filter_month)
            findViewById<TextView>(R.id.tv_filter_0).setTextColor(
                ContextCompat.getColor(this, R.color.c6)
            )
            findViewById<TextView>(R.id.tv_filter_0).setBackgroundResource(R.drawable.c3_r5)
        } else {
            findViewById<TextView>(R.id.tv_filter_0).text = label
            findViewById<TextView>(R.id.tv_filter_0).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_accent_red
                )
            )
            findViewById<TextView>(R.id.tv_filter_0).setBackgroundResource(R.drawable.red_a10_r5_w1)
        }
    }

    lateinit var tpv: TimePickerView
    val dateHelper = XFormatTimeUtil()
    /**
     * Each call builds a new picker and replaces tpv, which is only assigned here.
     */
    private fun filterByMonth() {
        // The picker opens on the current time, and the range ends there too, so no future month
        // can be chosen. The fixed start date is the earliest selectable month.
        val selectedCalendar = dateHelper.string2Calendar(dateHelper.nowTime2)
        val startDate = dateHelper.string2Calendar("2020-05-01")

        tpv = TimePickerBuilder(
            this,
            ActivityListener(this)
        )
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setContentTextSize(20)
            .setTitleColor(ContextCompat.getColor(this, R.color.c6))
            .setOutSideColor(ContextCompat.getColor(this, R.color.cn2))
            .setBgColor(ContextCompat.getColor(this, R.color.c2))
            .setTitleSize(15)
            .setSubCalSize(15)
            .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setCancelColor(ContextCompat.getColor(this, R.color.c6))
            .isCenterLabel(false)
            .setDate(selectedCalendar)
            .setRangDate(startDate, selectedCalendar)
            .setOutSideCancelable(true)
            .build()
        // The back key dismisses the picker, just as a tap outside it does.
        tpv.setKeyBackCancelable(true)
        tpv.show(true)
    }

    private fun expandCollapseFilter() {
        val visibility = findViewById<LinearLayout>(R.id.ll_filter).visibility
        // Any state other than GONE, including INVISIBLE, counts as shown and is collapsed. GONE
        // expands to VISIBLE.
        findViewById<LinearLayout>(R.id.ll_filter).visibility = if (View.GONE != visibility) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Highlights the type button whose index is 0 to 2 with the red style and gives the other two
     * the plain style. Any other value, such as reset's -1, leaves all three plain.
     */
    fun updateTypeFilter(button: Int) {
        findViewById<TextView>(R.id.tv_filter_11).setBackgroundResource(
            if (button == 0) {
                R.drawable.red_a10_r5_w1
            } else {
                R.drawable.c3_r5
            }
        )
        findViewById<TextView>(R.id.tv_filter_12).setBackgroundResource(
            if (button == 1) {
                R.drawable.red_a10_r5_w1
            } else {
                R.drawable.c3_r5
            }
        )

        findViewById<TextView>(R.id.tv_filter_13).setBackgroundResource(
            if (button == 2) {
                R.drawable.red_a10_r5_w1
            } else {
                R.drawable.c3_r5
            }
        )


        findViewById<TextView>(R.id.tv_filter_11).setTextColor(
            if (button == 0) {
                ContextCompat.getColor(this, R.color.color_accent_red)
            } else {
                ContextCompat.getColor(this, R.color.c6)
            }
        )
        findViewById<TextView>(R.id.tv_filter_12).setTextColor(
            if (button == 1) {
                ContextCompat.getColor(this, R.color.color_accent_red)
            } else {
                ContextCompat.getColor(this, R.color.c6)
            }
        )

        findViewById<TextView>(R.id.tv_filter_13).setTextColor(
            if (button == 2) {
                ContextCompat.getColor(this, R.color.color_accent_red)
            } else {
                ContextCompat.getColor(this, R.color.c6)
            }
        )

    }

    /**
     * Applies the same single-choice highlighting as updateTypeFilter to the three status buttons,
     * with -1 clearing all of them.
     */
    fun updateStatusFilter(button: Int) {
        findViewById<TextView>(R.id.tv_filter_21).setBackgroundResource(
            if (button == 0){
                R.drawable.red_a10_r5_w1
            } else {
                R.drawable.c3_r5
            }
        )
        findViewById<TextView>(R.id.tv_filter_22).setBackgroundResource(
            if (button == 1){
                R.drawable.red_a10_r5_w1
            } else {
                R.drawable.c3_r5
            }
        )

        findViewById<TextView>(R.id.tv_filter_23).setBackgroundResource(
            if (button == 2) {
                R.drawable.red_a10_r5_w1
            } else {
                R.drawable.c3_r5
            }
        )

        findViewById<TextView>(R.id.tv_filter_21).setTextColor(
            if (button == 0) {
                ContextCompat.getColor(this, R.color.color_accent_red)
            } else {
                ContextCompat.getColor(this, R.color.c6)
            }
        )
        findViewById<TextView>(R.id.tv_filter_22).setTextColor(
            if (button == 1) {
                ContextCompat.getColor(this, R.color.color_accent_red)
            } else {
                ContextCompat.getColor(this, R.color.c6)
            }
        )

        findViewById<TextView>(R.id.tv_filter_23).setTextColor(
            if (button == 2) {
                ContextCompat.getColor(this, R.color.color_accent_red)
            } else {
                ContextCompat.getColor(this, R.color.c6)
            }
        )

    }

    companion object

}
