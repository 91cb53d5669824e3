/*
 * Shows one deal's detail page and lets the user vote on it, collect it, comment on it, report it,
 * share it, copy its code and open its purchase link. initListener reads the deal id and asks
 * DealDetailPresenter for the record, and showDealDetail renders it. That render then starts the
 * nearby-store and comment requests, whose results come back through showAlderelStores and
 * showComments. After a vote or collect change, onEditStatus reloads the deal with the flag set to
 * true, so only counters and toggle icons are redrawn. The current record is kept in deal, and
 * click handlers read it at click time rather than when they were set up.
 */
package com.valrenor.shopsave.activity.deal

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.data.deal.ActivityCallbacks
import app.data.deal.CollectionStatusPresenterImpl
import app.data.deal.CollectionStatusView
import app.data.deal.DealCommentPresenter
import app.data.deal.DealCommentView
import app.data.deal.DealDetailPresenter
import app.data.deal.DealDetailView
import app.data.deal.NationListLoader
import app.data.deal.ReportDealsPresenter
import app.data.deal.ReportDealsView
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.DealCommentBean
import com.valrenor.shopsave.bean.DealModuleRecord
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import alderel.list.AlderelStoreAdapter
import adapter.DealCustomerAdapter
import app.adapter.HomeDealAdapter
import adapter.MiddleTagAdapter
import app.product.banner.ProductBannerAdapter
import app.callback2.ActionRunnable
import app.callback2.DialogCallback
import app.callback2.MiddlePageOpener
import app.event.IntTag2
import app.intl.OnSingleClickListener
import app.popup.CommentPopup
import app.popup.CopyCodePopup
import app.popup.ScrollableTextPopup
import app.popup.SharePopup
import app.popup.WindowDimmer
import analytics.EventLogger
import com.valrenor.shopsave.utils.help.setSingleClickListener
import unnamed.SharedPrefsUtil
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.ThreadMode
import com.valrenor.shopsave.utils.help.isLogin
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan

class DealDetailsActivity : BaseActivity(), OnSingleClickListener, DealDetailView,
    CollectionStatusView, ReportDealsView, DealCommentView, ActivityCallbacks {

    companion object {
        /**
         * Only "id" among these extras is read by the code shown. A missing id reads as 0, and the
         * detail request then runs with 0.
         */
        fun start(
            context: Context,
            id: Long,
            activityType: Int = 0, transferField: JSONObject? = null
        ) {
            val intent = Intent(context, DealDetailsActivity::class.java)
            intent.putExtra("transferField", transferField)
            intent.putExtra("id", id)
            intent.putExtra("activityType", activityType)
            context.startActivity(intent)
        }
    }

    /**
     * Each presenter gets this activity as both arguments, and the activity implements each
     * presenter's matching view interface.
     */
    private val detailPresenter = DealDetailPresenter(this, this)
    private val storePresenter = NationListLoader(this, this)
    private val praisePresenter = CollectionStatusPresenterImpl(this, this)
    val reportPresenter = ReportDealsPresenter(this, this)
    private val commentPresenter = DealCommentPresenter(this, this)

    /**
     * Null until the first showDealDetail call accepts a record. Code that runs before that, such
     * as the share sheet or buy-now, must cope with null.
     */
    var deal: DeaRecord? = null

    /**
     * Set in initListener from the launching intent. It stays 0 before that, or when the extra is
     * missing.
     */
    var dealId: Long = 0L

    /**
     * The four popups are assigned in onViewReady and initListener, not at construction, so
     * touching one earlier throws for an uninitialised lateinit.
     */
    private lateinit var mCopyPromotionCodePop: CopyCodePopup
    private lateinit var mDealInfoPop: ScrollableTextPopup
    private lateinit var mEditCommentPop: CommentPopup
    private lateinit var mShareH5Pop: SharePopup
    /**
     * Every findViewById here needs the layout that initData sets, so setContentView must have run
     * before this.
     */
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_buy_now).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_report).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_customer).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_custom_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_customer).setOnClickListener(this)

        // When the code popup is dismissed, it fires a click on buy-now. The onSingleClick buy-now
        // branch then runs: login check, link chosen, H5 page opened.
        mCopyPromotionCodePop = CopyCodePopup(this, this, object : CopyCodePopup.DismissListener {
            override fun onDismiss() {
                findViewById<TextView>(R.id.tv_buy_now).performClick()
            }
        })
        mShareH5Pop = SharePopup(this, this, findViewById<ImageView>(R.id.iv_back), ShareCallback())

        mEditCommentPop =
            CommentPopup(this, this, findViewById<ImageView>(R.id.iv_back), object : CommentPopup.CommentCallback {
                override fun onSend(msg: String, code: Int) {
                }

                // Shows the failure message that the comment popup passes back as msg.
                override fun onFail(apiType: String, code: Int, msg: String) {
                    showToast(msg)
                }
            })
    }

    /**
     * Handed to SharePopup in onViewReady as its share listener.
     */
    private class ShareCallback : SharePopup.OnShareListener {
        override fun showToast(message: String) {
        }
    }

    /**
     * The loading overlay shown here is hidden only by a full, not refresh-only, showDealDetail
     * call.
     */
    override fun onDataLoaded() {
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
        EventLogger.instance.logEvent(this, "deal_detail", mapOf("id" to dealId))
    }

    override fun initListener() {
        EventBus.getDefault().register(this)

        // getLongExtra returns 0L when the launching intent carries no "id".
        dealId = intent.getLongExtra("id", 0L)

        // post queues the runnable on the bar view's message queue, so it runs after the current
        // UI pass and not right away.
        findViewById<ConstraintLayout>(R.id.consl_bar2).post(ActionRunnable(this))
        mDealInfoPop =
            ScrollableTextPopup(this, this, findViewById<ConstraintLayout>(R.id.consl_bar2))
        // These three groups start hidden. group_deal is shown by showDealDetail only when related
        // deals exist, and group_customer is shown by showComments only when comments arrive.
        findViewById<Group>(R.id.group_alderel).visibility = View.GONE

        findViewById<Group>(R.id.group_deal).visibility = View.GONE
        findViewById<Group>(R.id.group_customer).visibility = View.GONE

        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_back_light)
        findViewById<ImageView>(R.id.iv_more).setImageResource(R.mipmap.ic_share_light)

        // The label is the localised string with ">>" appended in code. For example, a string
        // "Report" shows as "Report>>".
        findViewById<TextView>(R.id.tv_report).text = getString(R.string.report_deal) + ">>"


        // Passing false asks for a full load. onEditStatus uses true for refreshes.
        detailPresenter.loadDealDetail(dealId, false)
    }

    override fun initData() {
        setContentView(R.layout.activity_deal_details)
    }

    /**
     * All arguments are ignored, and any call reloads the current deal with the refresh flag set
     * to true.
     */
    override fun onEditStatus(tag: String?, what: Int, arg1: Int, arg2: Int, flags: Int) {
        detailPresenter.loadDealDetail(dealId, true)
    }


    /**
     * Gives up on a null record or a non-positive id by showing a toast and closing. Otherwise it
     * stores the record and redraws the counts and the three toggle icons. When onlyRefreshDate is
     * true it stops there, leaving the rest of the page and the loading overlay untouched. A full
     * render fills every section, hides or shows each one by whether its field is empty, starts
     * the store and comment requests, and rebinds the vote and collect listeners.
     */
    @SuppressLint("SetTextI18n")
    override fun showDealDetail(deal: DeaRecord?, onlyRefreshDate: Boolean) {
        if (deal == null || deal.id <= 0) {
            showToast(getString(R.string.banner_no_link))
            finish()
            return
        }
        this.deal = deal

        findViewById<TextView>(R.id.tv_good_num).text = this.deal?.dealCount.toString()
        findViewById<TextView>(R.id.tv_bad_num).text = this.deal?.dealStep.toString()
        // Each toggle is off only for status 0, and any other value draws the on icon. For
        // example, dealPraiseStatus 0 gives ic_praise_off, and 1 gives ic_praise_on.
        if (this.deal != null && this.deal!!.dealPraiseStatus == 0) {
            findViewById<ImageView>(R.id.iv_good).setImageResource(R.mipmap.ic_praise_off)
        } else {
            findViewById<ImageView>(R.id.iv_good)
                .setImageResource(R.mipmap.ic_praise_on)
        }
        if (this.deal != null && this.deal!!.dealStepStatus == 0) {
            findViewById<ImageView>(R.id.iv_bad).setImageResource(R.mipmap.ic_step_off)
        } else {
            findViewById<ImageView>(R.id.iv_bad)
                .setImageResource(R.mipmap.ic_step_on)
        }
        if (this.deal != null && this.deal!!.dealCollectionStatus == 0) {
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.mipmap.ic_collect_off)
        } else {
            findViewById<ImageView>(R.id.iv_collect)
                .setImageResource(R.mipmap.ic_collect_on)
        }
        if (onlyRefreshDate) {
            return
        }
        // Only a full render reaches this point, so refresh calls leave the overlay as it was.
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()

        val middleVos = deal.middleVos
        // A null or empty list hides the tag row. Otherwise a new horizontal adapter is built and
        // filled on each full render.
        if (middleVos.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rv_tag).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_tag).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_tag).layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            val tagAdapter = MiddleTagAdapter(this)
            findViewById<RecyclerView>(R.id.rv_tag).adapter = tagAdapter
            tagAdapter.setItemClickListener(MiddlePageOpener(this))
            tagAdapter.clearItems()
            tagAdapter.addAll(middleVos)
        }

        // dealImage is a comma-separated list split without trimming. "a.jpg,b.jpg" gives two
        // banner pages, while "a.jpg" gives one page and hides the page indicator with INVISIBLE,
        // which keeps its space.
        if (!deal.dealImage.isNullOrEmpty()) {
            val imageList = ArrayList<String>()
            val images = deal.dealImage.split(",")
            for (image in images) {
                imageList.add(image)
            }
            if (images.size <= 1) {
                findViewById<LinearLayout>(R.id.ll_indicator).visibility = View.INVISIBLE
            }
            findViewById<Banner<String, ProductBannerAdapter>>(R.id.banner).setAdapter(
                ProductBannerAdapter(
                    this,
                    "",
                    imageList,
                    3
                )
            )
            findViewById<Banner<String, ProductBannerAdapter>>(R.id.banner).addOnPageChangeListener(object :
                OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // position counts from 0, so the first page shows "1" and the second "2".
                override fun onPageSelected(position: Int) {
                    findViewById<TextView>(R.id.tv_indicator_song).text =
                        (position + 1).toString()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        // Only status 1 counts as expired. It shows the expired label and greys the prices, and
        // every other value uses the accent red and the normal original-price colour.
        if (deal.dealExpiredStatus == 1) {
            findViewById<TextView>(R.id.tv_expiped).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sell_unit).setTextColor(Color.parseColor("#808080"))
            findViewById<TextView>(R.id.tv_sell).setTextColor(Color.parseColor("#808080"))
            findViewById<TextView>(R.id.tv_original_price).setTextColor(
                Color.parseColor(
                    "#91909A"
                )
            )
        } else {
            findViewById<TextView>(R.id.tv_expiped).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sell_unit).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_accent_red
                )
            )
            findViewById<TextView>(R.id.tv_sell).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_accent_red
                )
            )
            findViewById<TextView>(R.id.tv_original_price).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_original_price
                )
            )
        }
        findViewById<TextView>(R.id.tv_sell).text = deal.dealPrice
        findViewById<TextView>(R.id.tv_original_price).text = deal.dealOriginprice
        // Assigning flags replaces all paint flags with exactly strike-through and anti-aliasing,
        // so the original price is always drawn struck out.
        findViewById<TextView>(R.id.tv_original_price).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Case-insensitive match, so "Amazon" or "AMAZON-US" both qualify, and a null dealType
        // does not. Two spaces are prepended, and the span covers only index 0, so the logo
        // replaces the first space and the second space separates it from the title.
        if (deal.dealType?.contains("amazon", ignoreCase = true) == true) {
            val spannableString = SpannableString("  " + deal.dealTitle)
            val span = CenteredImageSpan(this, R.mipmap.ic_logo_amazon)
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_title).text = spannableString
        } else {
            findViewById<TextView>(R.id.tv_title).text = deal.dealTitle
        }
        // An empty or null text hides the content view together with both divider lines around it.
        if (TextUtils.isEmpty(deal.dealText)) {
            findViewById<TextView>(R.id.tv_content).visibility = View.GONE
            findViewById<View>(R.id.view_line4).visibility = View.GONE
            findViewById<View>(R.id.view_line5).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line4).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line5).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_content).text = deal.dealText?.trimStart()
            // The click reads the trimmed text again and opens the scrollable popup at the bottom
            // of its anchor only when that text is non-empty. The view-content event is logged on
            // every click, whether or not the popup opened.
            findViewById<TextView>(R.id.tv_content).setSingleClickListener {
                val pop = mDealInfoPop
                val content = deal.dealText?.trimStart()?.toString()
                if (!TextUtils.isEmpty(content)) {
                    pop.titleView.text = content
                    // Dim the window behind the popup
                    WindowDimmer.getInstance().dimWindow(floatArrayOf(1.0f, 0.6f), pop.activity.window, -1L)
                    pop.popup.showAtLocation(pop.anchor, Gravity.BOTTOM, 0, 0)
                }
                EventLogger.instance
                    .logEvent(this, "deal_details_view_content", mapOf("id" to dealId))
            }
        }
        findViewById<TextView>(R.id.tv_note).text = deal.dealNote

        // An empty store name uses INVISIBLE, which keeps the row's space, and clears the text. A
        // non-empty one opens the store's middle page using dealStoreCode.
        if (TextUtils.isEmpty(deal.dealStore)) {
            findViewById<TextView>(R.id.tv_store).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_store).text = ""
        } else {
            findViewById<TextView>(R.id.tv_store).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_store).text = deal.dealStore
            findViewById<TextView>(R.id.tv_store).setSingleClickListener {
                DealMiddlePageActivity.start(this, 0, deal.dealStoreCode, null)
            }
        }

        // Without a coupon, both coupon rows are hidden and the condition shows only the base
        // string. With one, the discount price is appended after a space, for example condition
        // text "Spend" plus price "50" gives "Spend 50".
        if (TextUtils.isEmpty(deal.dealCoupon)) {
            findViewById<LinearLayout>(R.id.ll_spread).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_off).visibility = View.GONE
            findViewById<TextView>(R.id.tv_ss_condition).text = getString(R.string.deal_coupon_condition)
        } else {
            findViewById<TextView>(R.id.tv_ss_money).text = deal.dealCoupon
            findViewById<LinearLayout>(R.id.ll_spread).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_off).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_off_num).text = deal.dealCoupon
            findViewById<TextView>(R.id.tv_ss_condition).text =
                getString(R.string.deal_coupon_condition) + " " + deal.dealDiscountPrice
        }

        // The code row is shown only when a code exists. Tapping it opens login if no user token
        // is stored, and otherwise the copy popup with the code and expiry date.
        if (TextUtils.isEmpty(deal.dealCode)) {
            findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_coupon).setSingleClickListener {
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    LoginActivity.start(this, 0)

                } else {
                    mCopyPromotionCodePop.showCopyInfo(
                        3,
                        findViewById<LinearLayout>(R.id.ll_coupon),
                        deal.dealCode,
                        deal.dealExpiredDate
                    )
                }
            }
        }
        // The store list is requested only when a store code exists. Its result arrives in
        // showAlderelStores, and the group stays hidden until then, as set in initListener.
        if (!TextUtils.isEmpty(deal.dealStoreCode)) {
            storePresenter.loadNations(deal.dealStoreCode)
        }
        val deals = deal.dealDateList
        // Related deals fill a two-column staggered grid. Each item is wrapped in a
        // DealModuleRecord before being handed to the adapter.
        if (!deals.isNullOrEmpty()) {
            findViewById<Group>(R.id.group_deal).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_deal).layoutManager =
                StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
            val dealAdapter =
                HomeDealAdapter(
                    this,
                    3,
                    false,
                    compact = true,
                    isEditMode = true
                )
            findViewById<RecyclerView>(R.id.rv_deal).adapter = dealAdapter
            val dealFeed = ArrayList<DealModuleRecord>()
            for (item in deals) {
                dealFeed.add(DealModuleRecord(item))
            }
            dealAdapter.updateRecords(dealFeed, false)
        }

        // Every vote or collect click logs its event before the login check, so it is logged even
        // for users who then get sent to login. The listener reads this.deal at click time, so
        // after a refresh it toggles from the latest status: 0 sends 1, and any other value sends
        // 0.
        findViewById<LinearLayout>(R.id.ll_good).setSingleClickListener {
            EventLogger.instance
                .logEvent(this, "deals_details_praise", mapOf("id" to (this.deal?.id ?: 0L)))
            if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                LoginActivity.start(this, 0)
            } else {
                praisePresenter.editStatus(
                    dealId,
                    0,
                    praiseStatus = if (this.deal != null && this.deal!!.dealPraiseStatus == 0) 1 else 0
                )
            }
        }
        // Uses edit type 1 with stepStatus, the same way the praise row uses type 0 with
        // praiseStatus.
        findViewById<LinearLayout>(R.id.ll_bad).setSingleClickListener {
            EventLogger.instance
                .logEvent(this, "deals_details_tread", mapOf("id" to (this.deal?.id ?: 0L)))
            if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                LoginActivity.start(this, 0)
            } else {
                praisePresenter.editStatus(
                    dealId,
                    1,
                    stepStatus = if (this.deal != null && this.deal!!.dealStepStatus == 0) 1 else 0
                )
            }
        }
        // Edit type 2 for collection, with the target status passed as the third positional
        // argument, not by name.
        findViewById<ImageView>(R.id.iv_collect).setSingleClickListener {
            EventLogger.instance
                .logEvent(this, "deals_details_put", mapOf("id" to (this.deal?.id ?: 0L)))
            if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                LoginActivity.start(this, 0)
            } else {
                praisePresenter.editStatus(
                    dealId,
                    2,
                    if (this.deal != null && this.deal!!.dealCollectionStatus == 0) 1 else 0
                )
            }
        }
        // Comments are requested only when a comment code exists, with the same 1 and 3 arguments
        // that eventBusResultPush later uses to reload them.
        if (!TextUtils.isEmpty(deal.dealCommentCode) && this.deal != null)
            commentPresenter.loadDealComments(
                this.deal!!.dealCommentCode,
                1,
                3
            )

        // An empty category name hides the whole category group. Otherwise tapping the name opens
        // the category page for categoryId.
        if (TextUtils.isEmpty(deal.dealCategoryName)) {
            findViewById<Group>(R.id.group_cateory).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.group_cateory).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_category).text = deal.dealCategoryName
            findViewById<TextView>(R.id.tv_category).setSingleClickListener {
                DealCategoryActivity.start(this, deal.categoryId, null)
            }
        }
    }

    /**
     * Only the status-edit and report requests drive the blocking loading dialog, and every other
     * apiType is ignored here.
     */
    override fun onRequestLoading(apiType: String, show: Boolean) {
        if (apiType.equals("deal/collection/editstatus") || apiType.equals("report/deals")) {
            showLoadingDialogWithDefaults(show)
        }
    }

    override fun onRequestError(
        apiType: String,
        code: Int,
        msg: String
    ) {
        // A failed detail request shows the server message and closes the page. A failed report
        // shows a fixed string instead of msg, and any other failure is not shown.
        if (apiType.equals("goods/get/news/details")) {
            showToast(msg)
            finish()
        } else if (apiType.equals("report/deals")) {
            showToast(getString(R.string.report_failed))
        }
    }

    override fun showReportResult(message: String?) {
    }

    /**
     * A null or empty list keeps the nearby-store group hidden. Otherwise a new adapter is built
     * and filled on each call.
     */
    override fun showAlderelStores(storeBeans: MutableList<AlderelStoreBean>?) {
        if (storeBeans.isNullOrEmpty()) {
            findViewById<Group>(R.id.group_alderel).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.group_alderel).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_alderel_store).layoutManager =
                LinearLayoutManager(this)
            val storeAdapter =
                AlderelStoreAdapter(this, 1, 3)
            findViewById<RecyclerView>(R.id.rv_alderel_store).adapter = storeAdapter
            storeAdapter.addAll(storeBeans)
        }
    }


    /**
     * Only an event value of 7800 reloads the comments, and nothing happens while deal is still
     * null. Under ThreadMode.BACKGROUND, EventBus delivers events posted from the main thread on a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun eventBusResultPush(eTag: IntTag2) {
        if (eTag.value == 7800) {
            deal?.let {
                commentPresenter.loadDealComments(
                    it.dealCommentCode,
                    1,
                    3
                )
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initListener, so the activity stops receiving IntTag2
        // events once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * when compares the clicked view against each looked-up view in order and runs only the first
     * match. Every branch except back and share checks for a stored user token first and opens
     * login when it is empty.
     */
    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<ImageView>(R.id.iv_more) -> {
                // deal may still be null here if the detail has not loaded yet.
                mShareH5Pop.showShareSheet(
                    9,
                    dealRecord = deal,
                    sourceKey = "deal_details_share_success"
                )
            }
            // The link prefers dealLinkAfter when it is non-empty and falls back to dealLink. For
            // example, dealLinkAfter "" with dealLink "x" opens "x". Nothing opens while deal is
            // null, but the buy-now event is logged in every case, with id 0 when there is no
            // deal.
            findViewById<TextView>(R.id.tv_buy_now) -> {
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    LoginActivity.start(this, 0)

                } else {
                    deal?.let {
                        val url =
                            if (TextUtils.isEmpty(it.dealLinkAfter)) it.dealLink else it.dealLinkAfter
                        val title = it.dealTitle ?: ""
                        val intent = Intent(this, ShowH5Activity::class.java)
                        intent.putExtra("title", title)
                        intent.putExtra("link", url)
                        intent.putExtra("shareLink", "")
                        intent.putExtra("content", "")
                        intent.putExtra("canShare", false)
                        intent.putExtra("transferField", null as Serializable?)
                        intent.putExtra("activityNeedStartMain", false)
                        intent.putExtra("regionType", 1)
                        startActivity(intent)
                    }
                }
                EventLogger.instance.logEvent(
                    this,
                    "deal_detail_buynow",
                    mapOf(
                        "id" to (deal?.id ?: 0L),
                        "code" to (if (isLogin(this, false, 2)) "login" else "unlogin")
                    )
                )

            }
            // Logged-in users get a confirm dialog whose buttons are handled by a DialogCallback
            // built on this activity.
            findViewById<TextView>(R.id.tv_report) -> {
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    LoginActivity.start(this, 0)
                } else {
                    val title = getString(R.string.report_deal_title)
                    val message = getString(R.string.report_deal_tips)
                    val leftButton = getString(R.string.report_confirm)
                    val rightButton = getString(R.string.cancel)
                    showAlertDialog(
                        title, message, leftButton, rightButton,
                        DialogCallback(this), null, true
                    )
                }
            }
            // Opens the comment editor for the deal's comment code, or for "" when no deal is
            // loaded.
            findViewById<ImageView>(R.id.iv_customer) -> {
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    LoginActivity.start(this, 0)
                } else {
                    mEditCommentPop.show(
                        deal?.dealCommentCode ?: "",
                        0,
                        getString(R.string.add_a_comment)
                    )
                }
            }
            // This text entry and the right-hand icon below both open the full comment list for
            // the same code.
            findViewById<TextView>(R.id.tv_customer) -> {
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    LoginActivity.start(this, 0)
                } else {
                    val intent = Intent(this, DealCommentActivity::class.java)
                    intent.putExtra("code", deal?.dealCommentCode ?: "")
                    startActivity(intent)
                }
            }
            findViewById<ImageView>(R.id.iv_custom_right) -> {
                if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this))) {
                    LoginActivity.start(this, 0)
                } else {
                    val intent = Intent(this, DealCommentActivity::class.java)
                    intent.putExtra("code", deal?.dealCommentCode ?: "")
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * A null or empty list keeps the comment group hidden. Otherwise a new adapter is created and
     * filled, replacing the previous list on each reload.
     */
    override fun showComments(content: MutableList<DealCommentBean>?) {
        if (content.isNullOrEmpty()) {
            findViewById<Group>(R.id.group_customer).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.group_customer).visibility = View.VISIBLE

            val adapter = DealCustomerAdapter(this, true)
            findViewById<RecyclerView>(R.id.rv_customer).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_customer).adapter = adapter
            adapter.addAll(content)
        }
    }
}
