package com.valrenor.shopsave.activity.self.order

import app.selforder.SelfOrderAdapter
import analytics.EventLogger
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.EventBusHolder
import app.callback2.ActivityListener
import app.order.OrderListCallback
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
import logging.LogUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.tasks.MapParams
import presenter.OrderListObserver
import app.order.OrderListPresenter
import presenter.OrderListView
import request.RequestBodyBuilder
import app.click.DelayedUiTask
import tasks.RxSchedulers
import app.network.ApiServiceFactory
import app.network.GsonProvider
import java.io.Serializable

class SelfOrderListActivity : BaseActivity()
    , OnSingleClickListener, OrderListView {
    var status = -1
    var pageNum = 1
    private var pageSize = 20
    lateinit var mSelfOrderRvAdapter: SelfOrderAdapter
    private val presenter = OrderListPresenter(this, this)
    private var needRefresh = false

    override fun initContentView() {
        setContentView(2131492983)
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
                status = when (tab.position) {
                    0 -> -1
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    4 -> 3
                    5 -> 8
                    else -> status
                }
                pageNum = 1
                loadOrders(true)
                EventLogger.instance.logEvent(this@SelfOrderListActivity, "self_olist_tab_choose", MapParams.of(status, ""))

            }
        })
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(OrderListCallback(this))
        findViewById<SmartRefreshLayout>(R.id.srfl).z(TaskDispatcher(this))
        findViewById<SmartRefreshLayout>(R.id.srfl).s0 = ActivityListener(this)
    }

    override fun onDataLoaded() {
        if (status != -1) {
            findViewById<TabLayout>(R.id.tbl)?.post(DelayedUiTask(this))
        } else {
            loadOrders(true)
        }
    }
    override fun initListener() {
        EventBusHolder.get().register(this)

        status = intent.getIntExtra("status", -1)
        // every status from 4 up is shown under the last tab
        if (status >= 4) {
            status = 8
        }

        //选项卡
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(2131820634)).setTag(-1))
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(2131821400)).setTag(0))
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(2131821217)).setTag(1))
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(2131821418)).setTag(2))
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(2131820797)).setTag(3))
        findViewById<TabLayout>(R.id.tbl).addTab(
            findViewById<TabLayout>(R.id.tbl).newTab().setText(getString(2131821367)).setTag(4))

        findViewById<TextView>(R.id.tv_back).text =
            getString(2131821132)
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(2131624205)
        findViewById<View>(R.id.view_bar_line).visibility = View.GONE
        mSelfOrderRvAdapter = SelfOrderAdapter(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mSelfOrderRvAdapter
        findViewById<SmartRefreshLayout>(R.id.srfl).S = true
        findViewById<SmartRefreshLayout>(R.id.srfl).x(true)
    }

    override fun checkLoginState(n: Int) {

        super.checkLoginState(2)
    }
    fun loadOrders(isPreLoad: Boolean) {
        if (isPreLoad) {
            showLoadingDialogWithDefaults(true)
        }
        val context = presenter.context
        val map = LinkedHashMap<String, Any>()
        if (status != -1) {
            map["status"] = status
        }
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        val observable = ApiServiceFactory.getService(context)
            .getSelfOrderList(RequestBodyBuilder.create(context, "self/order/list", map))
        RxSchedulers.apply(context, observable).subscribe(OrderListObserver(presenter, status, context))
    }

    override fun onLoadingStateChanged(apiType: String, i: Boolean) {
        if (!i) {
            showLoadingDialogWithDefaults(false)
            val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.srfl)
            smartRefreshLayout.h()
            smartRefreshLayout.p()
        }
    }


    override fun onOrdersLoaded(status: Int, list: List<SelfOrderBean>?) {
        if (list.isNullOrEmpty()) {
            if (pageNum == 1) {
                findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(2131821145))
            }
            findViewById<SmartRefreshLayout>(R.id.srfl).x(false)
            return
        }
        findViewById<LoadingFrameLayout2>(R.id.lfl).showContent()
        if (pageNum == 1) {
            mSelfOrderRvAdapter.clearItems()
        }
        mSelfOrderRvAdapter.status = status
        mSelfOrderRvAdapter.addAll(list)
        pageNum++
    }

    override fun onApiError(apiType: String, i: Int, message: String) {
        if (apiType == "self/order/list") {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(message)

        } else {
            showToast(message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntTag) {
        if (eTag.value == 8102) {
            needRefresh = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHolder.get().unregister(this)
    }
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            LogUtils.d(logTag, "")
            needRefresh = false
            pageNum = 1
            loadOrders(false)
        }
    }

    override fun onSingleClick(view: View) {
        if (view == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        } else if (view == findViewById<ImageView>(R.id.iv_fun1)) {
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
