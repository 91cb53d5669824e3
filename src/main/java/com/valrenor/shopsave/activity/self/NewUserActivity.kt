/*
 * Shows a paged grid of new-user-only products fetched through AreaDetailPresenter with area type
 * 1. loadData requests the current pageNo; showAreaDetail clears the adapter on page 1, appends
 * each non-empty page as HomeBean items carrying the response's isNewUser value, and then advances
 * pageNo. On the first page it can warn users who are not new and open a popup chosen by
 * point_reciprocal_type and the linkSign intent extra.
 */
package com.valrenor.shopsave.activity.self

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import app.click.DelayedUiTask
import app.intl.OnSingleClickListener
import androidx.core.content.ContextCompat
import app.config.AppRuntimeCache
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import app.popup.PointReciprocalPopup
import app.request.AreaDetailPresenter
import app.request.AreaDetailView
import app.tasks.MapParams
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.PrefectureBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 新人专享
 */
class NewUserActivity : BaseActivity(), OnSingleClickListener,
    AreaDetailView {

    companion object {
        // 零
        private const val ZERO = 0
    }

    /**
     * Passes this activity both as context and as the AreaDetailView, so results arrive in
     * showAreaDetail, showError and showLoading.
     */
    private val presenter = AreaDetailPresenter(this, this)

    private lateinit var mHomeAllRvAdapter: HomeAdapter

    // 弹窗
    lateinit var mPointReciprocalPop: PointReciprocalPopup
    // 页码
    private var pageNo: Int = 1
    // 页长
    private var pageSize: Int = 20
    // 链接标识
    var linkSign: String = ""

    /**
     * Retry and load more both call loadData with the unchanged pageNo, so a failed page is
     * requested again.
     */
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // 异常点击
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener { loadData() }
        // 加载更多
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener { loadData() }
    }

    override fun onDataLoaded() {
        // Shows the full-screen loading state before the first request; showAreaDetail later hides
        // it or shows the empty view.
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        // 加载数据
        loadData()
    }

    /**
     * Besides the adapter and popup, this restyles the back bar and finally posts a DelayedUiTask
     * to the in_bar view; if the layout has no such view, nothing is posted.
     */
    override fun initListener() {
        // A missing extra becomes an empty string, which later keeps the type 2 popup from
        // opening.
        linkSign = intent.getStringExtra("linkSign") ?: ""

        // 初始化adapter
        mHomeAllRvAdapter = HomeAdapter(this, 2021121307)
        // 初始化列表
        HomeRvHelper.setupStaggeredGrid(
            findViewById<RecyclerView>(R.id.rv),
            mHomeAllRvAdapter,
            8f,
            8f
        )

        // 初始化pop
        mPointReciprocalPop = PointReciprocalPopup(this, findViewById<CollapsingToolbarLayout>(R.id.ctl))

        // 返回键图标
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.svg_back_white_left)
        // 字体颜色
        findViewById<TextView>(R.id.tv_back).setTextColor(ContextCompat.getColor(this, R.color.flash_sale_title_text))
        // 文案
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.new_user_title)
        // 延迟任务
        findViewById<View>(R.id.in_bar)?.post(DelayedUiTask(this))
    }


    override fun initData() {
        // Every findViewById in this class depends on this layout having been set.
        setContentView(R.layout.activity_new_user)
    }

    /**
     * 加载数据
     */
    fun loadData() {
        // 请求数据
        presenter.loadAreaDetailPage(1, pageNo, pageSize)
    }

    override fun showLoading(apiType: String, show: Boolean) {
        // Stops the load-more spinner once a request ends, whatever its outcome.
        if (!show) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    override fun showError(apiType: String, errorCode: Int, msg: String) {
        // Only the area detail page request switches the loading frame to its error view; errors
        // from other API types are ignored.
        if ("self/product/getAreaSelfProductDetailPageByType".equals(apiType)) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
            // 埋点:上报自定义事件
            EventLogger.instance.logEvent(
                this,
                "new_user_api_load",
                mapOf("" to 2, "" to msg)
            )
        }
    }

    override fun onClick(v: View?) {
        // No handling here; the back button is dispatched in onSingleClick.
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onSingleClick(view: View) {
        when (view) {
            // 返回
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
        }
    }

    // 数据请求成功
    override fun showAreaDetail(response: PrefectureBean?) {
        response?.let {
            // A null response, a null page or an empty record list falls through to the code after
            // this block, which disables load more.
            if (!it.selfProductDetailsVoPage?.records.isNullOrEmpty()) {
                // 关闭加载中动画
                findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
                // 设置刷新控件状态
                findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(!it.selfProductDetailsVoPage?.records.isNullOrEmpty())

                // 第1页需要清除之前的缓存
                if (pageNo == 1) {
                    // 是否新用户
                    if (it.isNewUser == 0) {
                        // Shown on a first-page load when the server reports isNewUser as 0; the
                        // products are still listed after the toast.
                        showToast(getString(R.string.new_user_only_tip))
                    }
                    // 移除之前的缓存
                    mHomeAllRvAdapter.clearItems()
                    // 埋点:上报自定义事件
                    EventLogger.instance.logEvent(
                        this,
                        "new_user_api_load",
                        MapParams.of(1, "")
                    )
                    // 传参
                    transferData?.let {
                        val pointReciprocalType = it["point_reciprocal_type"]
                        if (pointReciprocalType != null) {
                            // Type 2 opens the popup with the link sign, and only when linkSign is
                            // non-empty; type 1 opens it without one; other values, or a value
                            // that is not an Int, open nothing.
                            if (pointReciprocalType is Int) {
                                // 链接标识非空时显示弹窗
                                if (pointReciprocalType == 2) {
                                    if (!TextUtils.isEmpty(linkSign)) {
                                        mPointReciprocalPop.show(0, 1, linkSign)
                                    }
                                } else if (pointReciprocalType == 1) {
                                    // 显示弹框
                                    mPointReciprocalPop.show(29, 0)
                                }
                            }
                        }
                    }
                }
                // 是否新用户
                val newUser: Int? = it.isNewUser
                // 基础高度
                val thumbHeight = AppRuntimeCache.getInstance().getThumbHeight(this)
                // 作为data的数据类型
                val items = ArrayList<HomeBean>()
                // 遍历数据源
                it.selfProductDetailsVoPage?.records?.forEach { product ->
                    // 传递前,设置x轴高度
                    product.xHeight = thumbHeight
                    // 类别:新人专享
                    items.add(HomeBean(64, selfProduct = product, parameter1 = newUser))
                }
                // 刷新数据
                mHomeAllRvAdapter.addAll(items)
                // Advances only after a non-empty page, so the next loadData asks for the
                // following page.
                pageNo++
                return
            }
        }
        // 设置刷新控件状态
        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        // 仅在第1页显示空视图
        if (pageNo == 1) {
            // On later pages an empty result only stops load more and keeps the items already
            // shown.
            findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.banner_no_link))
        }
    }
}
