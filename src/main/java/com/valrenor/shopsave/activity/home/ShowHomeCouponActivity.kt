/*
 * Pops up a list of coupons described by a JSON HomeBean extra, records an exposure event for each
 * coupon, and lets the user claim them all at once or close the popup. initListener parses the
 * bean, fills couponIds and the adapter, and closes the screen when there are no coupons.
 * onDataLoaded starts an auto-close timer from showTime seconds. Tapping tv_go sends every id to
 * CouponPresenter and records a click per coupon. The presenter's answer arrives in showJumpIds,
 * which jumps or shows a toast and then closes. couponIds is lateinit, so the tv_go handler
 * depends on initListener having filled it.
 */
package com.valrenor.shopsave.activity.home

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.CouponPresenter
import app.account.JumpIdsView
import app.intl.JumpHelper
import app.intl.OnSingleClickListener
import app.network.GsonProvider
import app.display.DensityUtil
import analytics.ExposureReporter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.util.ExposureBean
import shop.ui.coupon.HomeCouponAdapter

class ShowHomeCouponActivity : BaseActivity(), JumpIdsView, OnSingleClickListener {
    override fun onViewReady() {
        findViewById<TextView>(R.id.tv_go).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    /**
     * Stays null when the extra is missing or does not parse, which is why every read below goes
     * through safe calls.
     */
    private var homeBean: HomeBean? = null
    /**
     * The activity implements JumpIdsView, so the presenter's results come back through the
     * psShowLoading, psShowErrorMsg and showJumpIds overrides below.
     */
    private val presenter = CouponPresenter(this, this)
    private lateinit var couponIds: LongArray
    lateinit var mHomeCouponPopAdapter: HomeCouponAdapter

    override fun onDataLoaded() {
        // Stays 0 when the bean or homeModelVo is missing, so no timer starts; a showTime of 8,
        // for example, gives an 8000 ms countdown before the screen closes itself.
        var time = 0
        if (homeBean != null && homeBean?.homeModelVo != null) {
            time = homeBean?.homeModelVo!!.showTime
        }
        if (time > 0) {
            countDownTimer = CouponCountdownTimer(time * 1000L)
            countDownTimer?.start()
        }
    }

    override fun initListener() {
        val data = intent.getStringExtra("data")
        homeBean = GsonProvider.INSTANCE.fromJson(data, HomeBean::class.java)

        val contentData = homeBean?.homeModelVo?.contentData
        // A missing or empty list closes the screen, and the return keeps the ids, exposures and
        // adapter from being set up.
        if (contentData.isNullOrEmpty()) {
            finish()
            return
        }
        // Sized to the list, so index i in couponIds holds the id of coupon i.
        couponIds = LongArray(contentData.size)
        for (i in contentData.indices) {
            couponIds[i] = contentData[i].id
            // layoutId and modelType fall back to -1 when absent; their values are the same for
            // every coupon in the loop.
            val layoutId: Long = if (homeBean?.homeModelVo?.layoutId != null
            ) homeBean?.homeModelVo!!.layoutId else -1

            val modelType: Int = if (homeBean?.homeModelVo?.modelType != null) {
                homeBean?.homeModelVo!!.modelType
            } else -1
            ExposureReporter.recordExposureEvent(
                ExposureBean(
                    "",
                    -1,
                    contentData[i].id,
                    -1,
                    5,
                    layoutId,
                    modelType
                )
            )
        }

        mHomeCouponPopAdapter = HomeCouponAdapter(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mHomeCouponPopAdapter
        // With more than one coupon, the list height is fixed at 140 dp; a single coupon keeps the
        // height set in the layout.
        if (contentData.size > 1) {
            findViewById<RecyclerView>(R.id.rv).layoutParams =
                findViewById<RecyclerView>(R.id.rv).layoutParams.apply {
                    height = DensityUtil.dp2px(this@ShowHomeCouponActivity, 140f)
                }
        }

        mHomeCouponPopAdapter.addAll(contentData)
    }

    override fun initData() {
        setContentView(R.layout.act_show_coupon)
    }

    override fun psShowLoading(apiType: String, showLoading: Boolean) {
        showLoadingDialogWithDefaults(showLoading)
    }

    override fun psShowErrorMsg(apiType: String, errCode: Int, errMessage: String) {
        showToast(errMessage)
    }

    /**
     * A false result from the jump means no navigation took place, so a toast explains why:
     * duplicateType 40016 shows the already-claimed text, and any other value shows the failure
     * message with its tips. The screen closes in every case.
     */
    override fun showJumpIds(couponIds: IntArray?, jump: Jump?, duplicateType: Int) {
        if (!JumpHelper.jump(homeBean?.homeModelVo?.jump, this)) {
            if (duplicateType == 40016) {
                showToastWithDuration(getString(R.string.claimed), 1)
            } else {
                showToastWithDuration(
                    getString(R.string.coupon_collection_failed) + "\n" + getString(R.string.coupon_collection_failed_tips),
                    1
                )
            }
        }

        finish()
    }

    /**
     * onTick does nothing; only onFinish matters, and it closes the screen once the countdown
     * ends. The interval defaults to 1000 ms.
     */
    inner class CouponCountdownTimer(millisInFuture: Long, countDownInterval: Long = 1000L) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            finish()
        }
    }

    private var countDownTimer: CouponCountdownTimer? = null

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a still-running countdown from calling finish on an activity that has
        // already been destroyed.
        if (countDownTimer != null)
            countDownTimer?.cancel()
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_close) -> {
                finish()
            }

            findViewById<TextView>(R.id.tv_go) -> {
                // All ids go out in one request, and the outcome is reported through showJumpIds;
                // click events are recorded right away, without waiting for that result.
                presenter.pickUpCoupons(couponIds, null)
                val contentData = homeBean?.homeModelVo?.contentData
                if (!contentData.isNullOrEmpty()) {
                    for (i in contentData.indices) {
                        // Uses the same -1 fallbacks as the exposure events in initListener, so
                        // clicks and exposures carry matching layout and model values.
                        val layoutId: Long = if (homeBean?.homeModelVo?.layoutId != null)
                            homeBean?.homeModelVo!!.layoutId else -1

                        val modelType: Int = if (homeBean?.homeModelVo?.modelType != null) {
                            homeBean?.homeModelVo!!.modelType
                        } else -1
                        ExposureReporter.recordClickEvent(
                            ExposureBean(
                                "",
                                -1,
                                contentData[i].id,
                                -1,
                                5,
                                layoutId,
                                modelType
                            )
                        )
                    }
                }

            }
        }
    }
}
