/*
 * Hosts one of two product fragments for a category id in the fl_home container, chosen by the
 * "type" extra, along with back, search and cart shortcuts, a cart badge and a go-top button.
 * start packs the extras, and initListener reads and checks them and builds the go-top animator.
 * onDataLoaded then adds the fragment that currentFragment holds. The go-top click casts
 * currentFragment using the same pageType, so the two must stay paired. Cart badge counts arrive
 * over EventBus between registration in initListener and unregistration in onDestroy.
 */
package com.valrenor.shopsave.activity.self.product2

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseFragment
import app.callback2.ActionRunnable
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.valrenor.shopsave.activity.self.ShoppingCartActivity
import com.valrenor.shopsave.base.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import app.event.IntObjectTag2
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.config.AppRuntimeCache
import app.cart2.SelfMidPageFragment
import app.cart2.SelfProductFragment
import app.intl.OnSingleClickListener
import org.greenrobot.eventbus.EventBus
import app.click.DelayedUiTask
import com.valrenor.shopsave.utils.help.setRedDot

class CommonCartNumberActivity : BaseActivity(), OnSingleClickListener {
    /**
     * Null until initListener builds it; while it is null, toggleGoTopButton does nothing.
     */
    private var goTopAnimator: ObjectAnimator? = null

    private var categoryId = 0L
    // 2021123101: product list by category, 2021123102: mid page
    private var pageType = 2021123101
    private var title = ""

    private var currentFragment: BaseFragment? = null

    /**
     * Every listed view reports to this activity, and onSingleClick tells them apart.
     */
    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_card).setOnClickListener(this)
        findViewById<View>(R.id.view_go_top).setOnClickListener(this)
    }

    override fun onDataLoaded() {
        // Moves the go-top button to its 50 dp offset when the page opens.
        toggleGoTopButton(1)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // A pageType other than the two codes adds no fragment and leaves currentFragment null,
        // for example 0 when the "type" extra is missing.
        when (pageType) {
            2021123101 -> {
                findViewById<View>(R.id.view_bar_line).visibility = View.GONE
                pageName = "SelfPdListByCategoryFragment"
                val fragment = SelfProductFragment()
                val bundle = Bundle()
                bundle.putInt("type", 2021121305)
                bundle.putLong("categoryId", categoryId)
                bundle.putString("categoryData", "")
                fragment.arguments = bundle
                currentFragment = fragment
                ft.add(R.id.fl_home, fragment)
            }
            2021123102 -> {
                findViewById<View>(R.id.view_bar_line).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_search).visibility = View.GONE
                pageName = "SelfMidPage2Fm"
                val fragment = SelfMidPageFragment()
                val bundle = Bundle()
                bundle.putLong("id", categoryId)
                bundle.putSerializable("transferField", transferData)
                fragment.arguments = bundle
                currentFragment = fragment
                ft.add(R.id.fl_home, fragment)
            }
        }
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, though that add may then be lost on restore.
        ft.commitAllowingStateLoss()
        setRedDot(findViewById<TextView>(R.id.tv_red_dot), -1)
    }

    override fun initListener() {
        // A missing "id" reads as 0, which finishes the activity below before EventBus
        // registration happens.
        categoryId = intent.getLongExtra("id", 0)
        pageType = intent.getIntExtra("type", 0)
        title = intent.getStringExtra("title") ?: ""
        if (categoryId <= 0) {
            showToast(getString(R.string.xx051))
            finish()
            return
        }
        EventBus.getDefault().register(this)
        // Both tasks are posted to the views' message queues, so they run after this setup returns
        // rather than inside it.
        findViewById<CoordinatorLayout>(R.id.cool)?.post(DelayedUiTask(this))
        findViewById<ConstraintLayout>(R.id.consl)?.post(ActionRunnable(this))
        // The badge starts hidden; onDataLoaded and eventBusResult later pass values to setRedDot
        // for it.
        findViewById<TextView>(R.id.tv_red_dot).visibility = View.GONE
        findViewById<TextView>(R.id.tv_back).text = title
        // The first range runs from the current offset to 0 over 220 ms with no repeats;
        // toggleGoTopButton replaces the range before each start.
        goTopAnimator =
            ObjectAnimator.ofFloat(findViewById<View>(R.id.view_go_top), "translationX", findViewById<View>(R.id.view_go_top).translationX, 0f)
        goTopAnimator?.repeatCount = 0
        goTopAnimator?.duration = 220L
    }

    override fun initData() {
        setContentView(R.layout.activity_common_cart_number)
    }

    /**
     * Type 1 moves the button to the pixel value of 50 dp from AppRuntimeCache, and any other type
     * moves it back to 0. A move is skipped when the button already sits at the target or an
     * animation is running, so a call made during a run is dropped, not queued. For example,
     * calling with 1 while a slide back to 0 is running leaves the button at 0.
     */
    fun toggleGoTopButton(type: Int) {
        goTopAnimator?.let { animator ->
            if (type == 1) {
                val transPositionX = AppRuntimeCache.getInstance().getPixelsForDp(this, 50.0f).toFloat()
                if (findViewById<View>(R.id.view_go_top).translationX != transPositionX && !animator.isRunning) {
                    animator.setFloatValues(findViewById<View>(R.id.view_go_top).translationX, transPositionX)
                    animator.start()
                }
            } else {
                if (findViewById<View>(R.id.view_go_top).translationX != 0.0f && !animator.isRunning) {
                    animator.setFloatValues(findViewById<View>(R.id.view_go_top).translationX, 0f)
                    animator.start()
                }
            }
        }
    }

    /**
     * Only code 8006 is handled, and its payload is cast to Int, so a payload of another type
     * throws ClassCastException on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag2) {
        when (eTag.value) {
            8006 -> {
                setRedDot(findViewById<TextView>(R.id.tv_red_dot), eTag.payload as Int)
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each branch compares v with the view looked up by its id, so every id must exist in the
     * current layout.
     */
    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<View>(R.id.view_go_top) -> {
                when (pageType) {
                    2021123101 -> {
                        // The cast assumes onDataLoaded added a SelfProductFragment for this
                        // pageType. The list is stopped and jumped to its first item, and
                        // scrollOffset is reset to 0 to match.
                        val sf = currentFragment as SelfProductFragment
                        (sf.view?.findViewById<View>(R.id.rv) as RecyclerView).stopScroll()
                        (sf.view?.findViewById<View>(R.id.rv) as RecyclerView).scrollToPosition(0)
                        sf.scrollOffset = 0
                    }
                    2021123102 -> {
                        (currentFragment as SelfMidPageFragment).scrollListToTop()
                    }
                }
                // Expanding the app bar as well brings back the collapsed header together with the
                // list top.
                findViewById<AppBarLayout>(R.id.abl).setExpanded(true)
            }
            findViewById<View>(R.id.iv_search) -> {
                val intent = Intent(this, HomeSearchActivity::class.java)
                intent.putExtra("searchInfo", "")
                // Opens search with an empty query, search type 3 and the current categoryId.
                intent.putExtra("searchType", 3)
                intent.putExtra("categoryId", categoryId)
                startActivity(intent)
            }
            findViewById<View>(R.id.iv_card) -> {
                val intent = Intent(this, ShoppingCartActivity::class.java)
                intent.putExtra("type", -1)
                intent.putExtra("transferField", null as Serializable?)
                // REORDER_TO_FRONT brings an existing ShoppingCartActivity in this task to the
                // front instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(intent)
            }
        }
    }

    /**
     * These keys must match the ones read in initListener ("type", "id", "title"); a null title is
     * read back as an empty string.
     */
    companion object CommonCartNumberLauncher {
        fun start(mContext: Context, pageType: Int, categoryId: Long, title: String? = "", pushData: JSONObject? = null) {
            val intent = Intent(mContext, CommonCartNumberActivity::class.java)
            intent.putExtra("type", pageType)
            intent.putExtra("id", categoryId)
            intent.putExtra("title", title)
            intent.putExtra("transferField", pushData)
            mContext.startActivity(intent)
        }
    }
}
