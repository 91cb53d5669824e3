/*
 * Shows the user's orders as a paged list, filtered by order status through a row of tabs.
 * Selecting a tab maps its position to a status code, resets to page 1 and calls loadOrders.
 * loadOrders sends status, pageNum and pageSize to the list endpoint, and its callback hands the
 * page back to showSelfOrders. status, pageNum and needRefresh are shared between the tab
 * listener, the loaders and the lifecycle methods. An EventBus IntTag with value 8102 sets
 * needRefresh, and the next onResume then reloads page 1 without a dialog. EventBus registration
 * in initListener is paired with unregistration in onDestroy.
 */
package com.valrenor.shopsave.activity.self.order

import app.selforder.SelfOrderAdapter
import analytics.EventLogger
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import app.callback2.ActivityListener
import app.order.OrderListCallback
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.SelfChatActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.MsgEnvironmentBean
import com.valrenor.shopsave.bean.SelfOrderBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.event.IntTag
import app.dispatch.TaskDispatcher
import app.intl.OnSingleClickListener
import app.log.DebugLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.tasks.MapParams
import app.order.OrderListPresenter
import app.order.SelfOrderListView
import app.common.CommonUtils
import app.click.DelayedUiTask
import app.click.ContextBinder
import app.network.ApiServiceFactory
import app.network.GsonProvider
import java.io.Serializable

class SelfOrderListActivity : BaseActivity()
    , OnSingleClickListener, SelfOrderListView {
    /**
     * -1 means all orders. Only other values are sent as a filter.
     */
    var status = -1
    /**
     * The next page to request. It advances only after a non-empty page arrives.
     */
    var pageNum = 1
    private var pageSize = 20
    lateinit var mSelfOrderRvAdapter: SelfOrderAdapter
    private val presenter = OrderListPresenter(this, this)
    private var needRefresh = false

    override fun initData() {
        setContentView(R.layout.activity_self_order_order_list)
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        val tl = findViewById<TabLayout>(R.id.tbl)
        tl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                // Positions 0 to 4 map to -1, 0, 1, 2 and 3, and position 5 maps to 8. These match
                // the tags added in initListener. Any other position keeps the current status.
                status = when (tab.position) {
                    0 -> -1
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    4 -> 3
                    5 -> 8
                    else -> status
                }
                // Resetting to page 1 makes showSelfOrders clear the previous tab's rows.
                pageNum = 1
                loadOrders(true)
                EventLogger.instance.logEvent(this@SelfOrderListActivity, "self_olist_tab_choose", MapParams.of(status, ""))

            }
        })
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(TaskDispatcher(this))
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(TaskDispatcher(this))
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshListener(ActivityListener(this))
    }

    override fun onDataLoaded() {
        // A status taken from the intent is handed to DelayedUiTask, posted to the tab bar's
        // queue. The all-orders case loads at once.
        if (status != -1) {
            findViewById<TabLayout>(R.id.tbl)?.post(DelayedUiTask(this))
        } else {
            loadOrders(true)
        }
    }
    override fun initListener() {
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this)

        status = intent.getIntExtra("status", -1)
        // every status from 4 up is shown under the last tab
        if (status >= 4) {
            status = 8
        }

        //选项卡
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(R.string.order_tab_all)).setTag(-1))
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(R.string.order_tab_unpaid)).setTag(0))
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(R.string.order_tab_to_ship)).setTag(1))
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(R.string.order_tab_shipped)).setTag(2))
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(R.string.order_tab_completed)).setTag(3))
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(R.string.order_tab_closed)).setTag(8))

        findViewById<TextView>(R.id.tv_back).text =
            getString(R.string.order_list_title)
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.ic_order_service)
        findViewById<View>(R.id.view_bar_line).visibility = View.GONE
        mSelfOrderRvAdapter = SelfOrderAdapter(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mSelfOrderRvAdapter
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
    }

    override fun checkLoginState(n: Int) {

        // The passed value is ignored; ACTIVITY_NEED_LOGIN_FINISH is always used.
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }
    fun loadOrders(isPreLoad: Boolean) {
        // isPreLoad true shows the blocking dialog. The onResume reload passes false.
        // psShowLoading dismisses the dialog when loading ends.
        if (isPreLoad) {
            showLoadingDialogWithDefaults(true)
        }
        val context = presenter.context
        val map = LinkedHashMap<String, Any>()
        // Example: the shipped tab (status 2) on the first page gives status=2, pageNum=1,
        // pageSize=20 in that order, since LinkedHashMap keeps insertion order. The all tab sends
        // no status key.
        if (status != -1) {
            map["status"] = status
        }
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        val observable = ApiServiceFactory.getService(context)
            .getSelfOrders(CommonUtils.appendQueryParams(context, "self/order/list", map))
        // OrderListCallback receives the status captured when the request was made, and
        // showSelfOrders gets that value back.
        ContextBinder.bindContext(context, "context", context, observable).subscribe(OrderListCallback(presenter, status, context))
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        // Only the end of a request matters here. It closes the dialog and stops both the refresh
        // and the load-more spinners.
        if (!isLoading) {
            showLoadingDialogWithDefaults(false)
            val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.srfl)
            smartRefreshLayout.finishLoadMore()
            smartRefreshLayout.finishRefresh()
        }
    }


    override fun showSelfOrders(status: Int, list: List<SelfOrderBean>?) {
        // An empty page shows the empty state only on page 1, but it turns off load-more on any
        // page. pageNum is not advanced.
        if (list.isNullOrEmpty()) {
            if (pageNum == 1) {
                findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.banner_no_link))
            }
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            return
        }
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
        // Page 1 replaces the rows and later pages append. For example, a first page of 20 rows
        // moves pageNum to 2, which the next load-more requests.
        if (pageNum == 1) {
            mSelfOrderRvAdapter.clearItems()
        }
        // The list mode follows the status returned with the page, not the current field.
        mSelfOrderRvAdapter.setListMode(status)
        mSelfOrderRvAdapter.addAll(list)
        pageNum++
    }

    override fun psShowErrorMsg(apiType: String, i: Int, message: String) {
        // List failures show in the loader's error state; all other failures only toast.
        if (apiType == "self/order/list") {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(message)

        } else {
            showToast(message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntTag) {
        // Only value 8102 sets the flag. The reload waits until onResume.
        if (eTag.value == 8102) {
            needRefresh = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so later resumes do not reload again without a new
        // event.
        if (needRefresh) {
            DebugLog.logDebug(logTag, "")
            needRefresh = false
            pageNum = 1
            loadOrders(false)
        }
    }

    override fun onSingleClick(view: View) {
        if (view == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (view == findViewById<ImageView>(R.id.iv_fun1)) {
            // The chat screen gets MsgEnvironmentBean(2) serialized to JSON, with categoryType 2
            // and a null transferField.
            val data = GsonProvider.INSTANCE.toJson(MsgEnvironmentBean(2))
            val intent = Intent(this, SelfChatActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("categoryType", 2)
            intent.putExtra("transferField", null as Serializable?)
            startActivity(intent)
            EventLogger.instance.logEvent(this, "self_olist_chat")
        }
    }
    companion object {
        @JvmField
        val DEFAULT_TAB = 0
    }
}
