/*
 * Searches the current user's orders by keyword and pages the matches into a RecyclerView.
 * loadOrders reads the search box, builds the orderInfo/getOrderList query from the current
 * pageNum and subscribes an OrderListCallback built on the presenter. showOrderList then appends
 * the records and advances pageNum. pageNum is the cursor the two methods share: loadOrders(true)
 * resets it to 1, which makes the next page shown replace the list, while other calls request the
 * page after the last one shown.
 */
package com.valrenor.shopsave.activity.mine

import app.config.AppRuntimeCache
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.OrderListCallback
import app.account.OrderListPresenter
import app.account.OrderView
import app.callback2.ActivityCallback
import app.common.CommonUtils
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.search.history.ActivityActionListener
import app.search.history.SearchEditorActionListener
import adapter.OrderAdapter
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.OrderListBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class OrderSearchActivity : BaseActivity(), OnSingleClickListener, OrderView {
    private val presenter = OrderListPresenter(this, this)
    /**
     * Page to request next: loadOrders(true) resets it to 1, and only showOrderList raises it,
     * after a non-empty page.
     */
    private var pageNum = 1
    /**
     * Also the load-more threshold: a page of 20 records keeps load-more on, while a page of 7
     * turns it off.
     */
    private var pageSize = 20
    private var orderStatus = ""

    private lateinit var orderAdapter: OrderAdapter
    var month = ""

    override fun initData() {
        setContentView(R.layout.activity_order_search)
    }

    override fun initListener() {
        findViewById<EditText>(R.id.et_back).hint = getString(R.string.order_hit)
        orderAdapter = OrderAdapter(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = orderAdapter
    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(this)
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(ActivityActionListener(this))
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(ActivityCallback(this))
        findViewById<EditText>(R.id.et_back).setOnEditorActionListener(SearchEditorActionListener(this))
    }

    override fun onDataLoaded() {
        showKeyboard(findViewById<EditText>(R.id.et_back), false)
    }

    override fun showOrderList(bean: OrderListBean?) {
        if (bean != null && bean.records != null && bean.records.isNotEmpty()) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(bean.records.size >= pageSize)
            // A first page scrolls to the top and drops the previous search's rows before
            // appending.
            if (pageNum == 1) {
                findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)
                orderAdapter.clearItems()
            }
            orderAdapter.addAll(bean.records)
            // Only a shown, non-empty page moves the cursor, so after an empty reply the next
            // load-more asks for the same page again.
            pageNum++
        } else if (pageNum == 1) {
            orderAdapter.clearItems()
            findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.no_order_hit))
        }
    }
    fun loadOrders(isReset: Boolean) {
        if (isReset) pageNum = 1
        val key = findViewById<EditText>(R.id.et_back);
        // A blank box stops here with a toast and sends no request, though pageNum has already
        // been reset if isReset was true.
        if (TextUtils.isEmpty(key.text)) {
            showToast(getString(R.string.tips_input_order_search))
            return
        }
        val userId = AppRuntimeCache.getInstance().getUserInfo(this).userId
        val keyword = key.text.toString()
        val params = mutableMapOf<String, Any>(
            "userId" to userId,
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "orderType" to DEFAULT_ORDER_TYPE,
            "orderType2" to DEFAULT_ORDER_TYPE,
        )
        // Optional filters are only sent when set
        if (!TextUtils.isEmpty(orderStatus)) {
            params["orderStatus"] = orderStatus
        }
        if (!TextUtils.isEmpty(month)) {
            params["month"] = month
        }
        if (!TextUtils.isEmpty(keyword)) {
            params["keyword"] = keyword
        }
        // The presenter's context drives the service, the query URL and the lifecycle binding, and
        // OrderListCallback hands the reply to the presenter.
        val context = presenter.context
        ApiServiceFactory.getService(context)
            .getOrderList(CommonUtils.appendQueryParams(context, "orderInfo/getOrderList", params))
            .compose(LifecycleBinder(context))
            .subscribe(OrderListCallback(presenter, context))
    }

    /**
     * When showProgress is false the load-more footer is finished too, so a pending load-more
     * spinner stops along with the dialog.
     */
    override fun psShowLoading(type: String, showProgress: Boolean) {
        showLoadingDialogWithDefaults(showProgress)
        if (!showProgress) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore();
        }
    }
    override fun psShowErrorMsg(type: String, code: Int, errorMsg: String) {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showError(errorMsg)
    }
    override fun checkLoginState(code: Int) {
        // Ignores the code passed in and always asks the base check for ACTIVITY_NEED_USER_INFO.
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }
    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }
    override fun onSingleClick(view: View) {
        // iv_fun1 starts a new search from page 1; iv_clear empties the box, then calls
        // showKeyboard with true.
        when(view) {
            findViewById<ImageView>(R.id.iv_back) -> finish()
            findViewById<TextView>(R.id.iv_fun1) -> loadOrders(true)
            findViewById<ImageView>(R.id.iv_clear) -> {
                findViewById<EditText>(R.id.et_back).setText("")
                showKeyboard(findViewById<EditText>(R.id.et_back), true)
            }
        }
    }

    companion object {
        private const val DEFAULT_ORDER_TYPE = 0
    }
}
