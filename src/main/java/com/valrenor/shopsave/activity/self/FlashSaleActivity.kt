/*
 * Shows a paged, staggered grid of flash-sale products fetched through AreaDetailPresenter, with a
 * start-time label and a running countdown in the header. loadData asks for area type 2 at the
 * current pageNo, and the presenter answers through showAreaDetail, showError and showLoading.
 * Each non-empty page is wrapped into HomeBean items and appended to the adapter, then pageNo
 * advances so the next load-more request fetches the following page. The countdown timer is shared
 * state that is created once from the response and cancelled in onDestroy.
 */
package com.valrenor.shopsave.activity.self

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import app.intl.OnSingleClickListener
import androidx.core.content.ContextCompat
import app.config.AppRuntimeCache
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import app.log.DebugLog
import app.popup.PointReciprocalPopup
import app.request.AreaDetailPresenter
import app.request.AreaDetailView
import app.tasks.MapParams
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.PrefectureBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import navigation.ExtraActivityLauncher
import unnamed.SharedPrefsUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 限时特惠
 */
class FlashSaleActivity : BaseActivity(), OnSingleClickListener,
    AreaDetailView {

    /**
     * Passes this activity both as context and as the AreaDetailView, so the presenter's results
     * arrive in the override methods below.
     */
    private val presenter = AreaDetailPresenter(this, this)

    /**
     * Created in initListener; showAreaDetail clears it on page 1 and appends to it on every
     * non-empty page.
     */
    private lateinit var mHomeAllRvAdapter: HomeAdapter

    // 弹窗
    lateinit var mPointReciprocalPop: PointReciprocalPopup

    // 页码
    private var pageNo: Int = 1
    // 页长
    private var pageSize: Int = 20

    // 倒计时
    private var countdown: FlashSaleCountdown? = null

    /**
     * The error view's retry and the load-more gesture both call loadData with the current pageNo,
     * so a retry after a failure asks for the same page again.
     */
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // 异常点击
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener { loadData() }
        // 加载更多
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener { loadData() }
    }

    /**
     * Shows the full-screen loading state before the first request; showAreaDetail later hides it
     * or replaces it with the empty view.
     */
    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        // 加载数据
        loadData()
    }

    override fun initListener() {
        // 初始化adapter
        mHomeAllRvAdapter = HomeAdapter(this, 2021121306)
        // 初始化列表
        HomeRvHelper.setupStaggeredGrid(
            findViewById<RecyclerView>(R.id.rv),
            mHomeAllRvAdapter,
            8f,
            8f
        )

        // 初始化pop
        mPointReciprocalPop = PointReciprocalPopup(this, findViewById<CollapsingToolbarLayout>(R.id.ctl))

        // Restyles the shared back bar for this screen: background, white back arrow, title colour
        // and title text.
        findViewById<LinearLayout>(R.id.ll_back_nobg).setBackgroundResource(R.color.flash_sale_bar_bg)
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.svg_back_white_left)
        findViewById<TextView>(R.id.tv_back).setTextColor(ContextCompat.getColor(this, R.color.flash_sale_title_text))
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.flash_sale_title)
    }


    override fun initData() {
        // Every findViewById in this class depends on this layout having been set.
        setContentView(R.layout.activity_flash_sale)
    }

    /**
     * 加载数据
     */
    fun loadData() {
        // 请求数据
        presenter.loadAreaDetailPage(2, pageNo, pageSize)
    }

    override fun showLoading(apiType: String, show: Boolean) {
        // Only the end of a request matters here: it stops the load-more spinner whether the
        // request succeeded or failed.
        if (!show) {
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    override fun showError(apiType: String, errorCode: Int, msg: String) {
        // Errors from other API types are ignored; only the area detail page request switches the
        // loading frame to its error view.
        if ("self/product/getAreaSelfProductDetailPageByType".equals(apiType)) {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
            // 埋点:上报自定义事件
            EventLogger.instance.logEvent(
                this,
                "flash_sale_api_load",
                mapOf("" to 2, "" to msg)
            )
        }
    }

    override fun onClick(v: View?) {
        // No handling here; the back button is dispatched in onSingleClick.
        super<OnSingleClickListener>.onClick(v)
    }

    // 销毁
    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so onTick no longer writes into this activity's views after it is
        // destroyed.
        countdown?.cancel()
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
                // 销毁 | 倒计时
                countdown?.cancel()
                // Runs only while no countdown exists, so the start-time labels and the timer are
                // set up once rather than on every page.
                if (countdown == null) {
                    // 开始时间
                    val startTime = it.startTime
                    var beginTimeBig = ""
                    if (!TextUtils.isEmpty(startTime)) {
                        try {
                            val code = SharedPrefsUtil.getLanguage(this).code
                            // Parses startTime as yyyy-MM-dd HH:mm and keeps only hour and minute
                            // for the large label, using the locale of the saved app language.
                            beginTimeBig = SimpleDateFormat("HH:mm", Locale(code))
                                .format(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale(code)).parse(startTime))
                        } catch (e: ParseException) {
                            if (DebugLog.loggingEnabled) {
                                Log.e("FormatTimeHelp", "时间格式化错误", e)
                            }
                        }
                    }
                    findViewById<TextView>(R.id.tv_begin_time_big).text = beginTimeBig
                    var beginTimeSmall = ""
                    if (!TextUtils.isEmpty(startTime)) {
                        try {
                            val code = SharedPrefsUtil.getLanguage(this).code
                            // Same parse, but keeps day and month as dd/MM for the small label.
                            beginTimeSmall = SimpleDateFormat("dd/MM", Locale(code))
                                .format(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale(code)).parse(startTime))
                        } catch (e: ParseException) {
                            if (DebugLog.loggingEnabled) {
                                Log.e("FormatTimeHelp", "时间格式化错误", e)
                            }
                        }
                    }
                    findViewById<TextView>(R.id.tv_begin_time_small).text = beginTimeSmall
                    // 倒计时
                    countdown = FlashSaleCountdown(it.flashSaleEndTime)
                    countdown?.start()
                }

                // 关闭加载中动画
                findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
                // 设置刷新控件状态
                findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(!it.selfProductDetailsVoPage?.records.isNullOrEmpty())

                // 第1页需要清除之前的缓存
                if (pageNo == 1) {
                    // 埋点:上报自定义事件
                    EventLogger.instance.logEvent(
                        this,
                        "flash_sale_api_load",
                        MapParams.of(1, "")
                    )
                    // 移除之前的缓存
                    mHomeAllRvAdapter.clearItems()
                    // 传参
                    transferData?.let {
                        // The popup is considered only on the first page and opens only when
                        // point_reciprocal_type is an Int equal to 1.
                        val pointReciprocalType = it["point_reciprocal_type"]
                        if (pointReciprocalType != null && pointReciprocalType is Int) {
                            if (pointReciprocalType == 1) {
                                // 显示弹框
                                mPointReciprocalPop.show(30, 0)
                            }
                        }
                    }
                }
                // 基础高度
                val thumbHeight = AppRuntimeCache.getInstance().getThumbHeight(this)
                // 作为data的数据类型
                val items = ArrayList<HomeBean>()
                // 遍历数据源
                it.selfProductDetailsVoPage?.records?.forEach { product ->
                    // 传递前,设置x轴高度
                    product.xHeight = thumbHeight
                    // 类别:限时特惠
                    items.add(HomeBean(64, selfProduct = product))
                }
                // 刷新数据
                mHomeAllRvAdapter.addAll(items)
                // Advances only after a non-empty page, so the next loadData asks for the
                // following page; an empty page leaves pageNo unchanged.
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

    companion object {
        /**
         * 启动
         *
         * @param context 上下文
         * @param map 传递数据
         */
        fun start2(context: Context, map: JSONObject?) {
            // Hands the JSON map to the launcher under the transferField key, together with the
            // target activity class.
            ExtraActivityLauncher.startActivityWithExtra(
                context,
                "context",
                context,
                FlashSaleActivity::class.java,
                "transferField",
                map
            )
        }
    }

    /**
     * Counts down from the given number of milliseconds and writes hours, minutes and seconds into
     * the header views on each tick.
     */
    inner class FlashSaleCountdown(time: Long, interval: Long = 1000L) : CountDownTimer(time, interval) {

        /**
         * Hours come from the remainder within one day, so whole days are dropped: 90,061,000 ms
         * gives 90061 s, 3661 s within the day, so 01 hours, 01 minutes and 01 seconds.
         */
        override fun onTick(millisUntilFinished: Long) {
            // 毫秒转换成秒
            val leftTime = millisUntilFinished / 1000
            // 一天中剩余秒数
            val leftSecond = leftTime % (24 * 60 * 60L)
            // 拿到小时
            val hours = leftSecond / 3600
            // 拿到分钟
            val minutes = leftTime % 3600 / 60
            // 拿到秒
            val seconds = leftTime % 3600 % 60
            // 设置显示
            findViewById<TextView>(R.id.tv_hour).text = if (hours <= 9) "0$hours" else "$hours"
            // Values below 10 get a leading zero so each field always shows two digits.
            findViewById<TextView>(R.id.tv_minute).text = if (minutes <= 9) "0$minutes" else "$minutes"
            findViewById<TextView>(R.id.tv_second).text = if (seconds <= 9) "0$seconds" else "$seconds"
        }

        /**
         * Nothing happens at zero; the views keep the values from the last tick.
         */
        override fun onFinish() {

        }
    }
}
