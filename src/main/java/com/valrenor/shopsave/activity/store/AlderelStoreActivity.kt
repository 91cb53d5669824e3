/*
 * Shows store categories as tabs over a ViewPager, with a leading "all" page followed by one
 * AlderelStoreFragment page per category record. Categories come from HomeDataCache when present.
 * Otherwise ClassificationPresenter loads them and calls back showClassifications or onApiError,
 * and showClassifications writes the result back to the cache. initListener copies the intent
 * extras into fields before onDataLoaded reads activityType and showClassifications reads
 * campaignTypeId. When activityType is 1, a 15-second countdown shows the seconds left and, on
 * finishing, posts an add-point request.
 */
package com.valrenor.shopsave.activity.store

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AlderelClassification
import com.valrenor.shopsave.bean.AlderelClassificationBean

import java.io.Serializable

import alderel.ClassificationPresenter
import alderel.ClassificationView

import app.config.HomeDataCache
import app.intl.OnSingleClickListener
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.search.history.ActivityActionListener
import app.store.AlderelStoreFragment

import app.shop.user.AddPointRequest

import kotlinx.android.synthetic.main.activity_alderel_all.*

class AlderelStoreActivity : BaseActivity(), ClassificationView,
    OnSingleClickListener {

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_back.setOnClickListener(this)
        lfl.setErrorClickListener(ActivityActionListener(this))
    }

    override fun onDataLoaded() {

        // Keeps up to 50 pages on each side of the current one alive, so swiping does not tear
        // down and recreate category fragments.
        vp.offscreenPageLimit = 50
        val cache = HomeDataCache.getInstance()
        DebugLog.logDebug(
            "API\u6570\u636e\u7f13\u5b58 HomeDataCache",
            "\u4ece\u8fd0\u884c\u65f6\u7f13\u5b58\u4e2d\u83b7\u53d6Alderel\u6570\u636e"
        )
        val alderelCategory = cache.alderelCategory
        if (alderelCategory == null) {
            // The presenter answers asynchronously through showClassifications on success or
            // onApiError on failure.
            loader.loadClassifications(1, 50)
        } else {
            showClassifications(alderelCategory)
        }

        // GoldCountDownTimer runs for 15000 ms with its default 1000 ms tick. Other activity types
        // never create a timer, so timer stays null.
        if (activityType == 1) {
            timer = GoldCountDownTimer(15000)
            timer?.start()
        }
    }

    override fun initListener() {
        // Missing extras fall back to 1, 0 and 0. A campaignTypeId of 0 means no tab is
        // preselected, because showClassifications requires a value above 0.
        hasCouponType = intent.getIntExtra("hasCouponType", 1)
        activityType = intent.getIntExtra("activityType", 0)
        campaignTypeId = intent.getLongExtra("campaignTypeId", 0)
        tv_back.hint = getString(R.string.alderel_search_hint)
        tv_gold_time_down.visibility = View.GONE
    }

    override fun initData() {
        setContentView(R.layout.activity_alderel_all)
    }

    private var hasCouponType = 1

    private var activityType = 0
    private var campaignTypeId = 0L

    // Created with the activity itself as both arguments, when the activity is constructed.
    val loader = ClassificationPresenter(this, this)

    override fun onApiError(apiType: String, code: Int, msg: String) {
        lfl.showError(msg)
    }

    override fun showClassifications(bean: AlderelClassificationBean?) {
        // Clears any loading or error state before showing either the empty message or the tabs.
        lfl?.hide()
        if (bean == null) {
            lfl.showEmpty(getString(R.string.toast_alderel_no_category))
            return
        }
        // Old tabs are removed before the new adapter is set, and setupWithViewPager then rebuilds
        // the tabs from getPageTitle.
        tbl.removeAllTabs()
        vp.adapter =
                ClassificationPagerAdapter(
                    supportFragmentManager,
                    bean.records
                )
        tbl.setupWithViewPager(vp)
        // Example: records [id 5, id 9] with campaignTypeId 9 gives i = 2, so page 2 is selected.
        // With no match, currentItem is left unchanged.
        if (campaignTypeId > 0) {
            // Page 0 is the "all" tab, so category pages start at 1
            var i = 0
            for (info in bean.records) {
                i++
                if (info.campaignTypeId == campaignTypeId) {
                    vp.currentItem = i
                    break
                }
            }
        }

        // Saves even when the bean came from the cache, so a later open can skip loading.
        HomeDataCache.getInstance().saveCache(this, alderel = bean)
    }

    inner class ClassificationPagerAdapter(
        fm: FragmentManager,
        dataList: List<AlderelClassification>
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Index n here is shown at pager position n + 1.
         */
        private val classifications = dataList

        override fun getCount(): Int {
            // One extra page for the "all" tab, so 3 records give 4 pages.
            return classifications.size + 1
        }

        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                // The "all" page passes -1 where category pages pass their campaignTypeId.
                AlderelStoreFragment.newInstance(
                    -1, hasCouponType, -1
                )
            } else AlderelStoreFragment.newInstance(
                classifications[position - 1].campaignTypeId, hasCouponType, -1
            )
        }

        override fun getPageTitle(position: Int): CharSequence {
            return if (position == 0) {
                getString(R.string.all)
            } else classifications[position - 1].name
        }

        /**
         * Makes the ViewPager treat every page as changed whenever the adapter is notified, so
         * pages are recreated rather than reused.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish calls, so no view updates or requests
        // happen after destroy.
        timer?.cancel()
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
            tv_back -> {
                val intent = Intent(this, AlderelSearchActivity::class.java)
                // Opens the search screen with the same hasCouponType, so its fragment uses the
                // same filtering.
                intent.putExtra("transferField", null as Serializable?)
                intent.putExtra("hasCouponType", hasCouponType)
                startActivity(intent)
            }
        }
    }

    override fun setLoading(apiType: String, show: Boolean) {

    }

    inner class GoldCountDownTimer(millisInFuture: Long, countDownInterval: Long = 1000) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            // Hides the countdown label before the request is sent.
            tv_gold_time_down.visibility = View.GONE
            val context = this@AlderelStoreActivity
            val productId = 0L
            val aliProductLink = ""
            // Reports the finished countdown as a request of type 11
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["type"] = 11
            if (productId > 0) {
                params["productId"] = productId
            }
            if (!TextUtils.isEmpty(aliProductLink)) {
                params["aliProductLink"] = aliProductLink
            }
            // The call is bound to the activity lifecycle through LifecycleBinder, and its result
            // is handled by AddPointRequest.
            ApiServiceFactory.getService(context).postAddPoint(params)
                .compose(LifecycleBinder(context))
                .subscribe(AddPointRequest(context))
        }

        override fun onTick(millisUntilFinished: Long) {
            // Example: 14500 ms left gives 14, displayed as "15s". Adding 1 keeps the label from
            // showing "0s" during the last second.
            val time = millisUntilFinished / 1000
            tv_gold_time_down.text = "${time + 1}s"
            tv_gold_time_down.visibility = View.VISIBLE
        }
    }

    var timer: GoldCountDownTimer? = null

    companion object {

        /**
         * Launches this screen. Only hasCouponType is required, and the other extras default to 0,
         * 0L and null.
         */
        fun start(
            context: Context,
            hasCouponType: Int,
            activityType: Int = 0,
            campaignTypeId: Long = 0L,
            transferField: JSONObject? = null

        ) {
            val intent = Intent(context, AlderelStoreActivity::class.java)
            intent.putExtra("transferField", transferField)
            intent.putExtra("hasCouponType", hasCouponType)
            intent.putExtra("activityType", activityType)
            intent.putExtra("campaignTypeId", campaignTypeId)
            context.startActivity(intent)
        }
    }
}
