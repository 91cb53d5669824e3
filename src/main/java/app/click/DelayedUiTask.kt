/*
 * Makes one-off view adjustments for several screens and one list item holder, each chosen by an
 * integer kind that the matching public constructor fixes. The private constructor stores the kind
 * and the target. run casts target back to the type that kind implies and changes its views:
 * status-bar padding or margins, toolbar minimum heights, image size, scroll flags and listener
 * wiring. Several branches read measured view sizes or the cached status bar height, so they only
 * give useful results once layout has happened or that height is cached.
 */
package app.click

import address.ClassListenerOne
import address.ClassListenerThree
import address.ClassListenerTwo
import address.ClassPageChangeListener
import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.cart2.SelfProductFragment
import cn.jzvd.JzvdStd
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.mine.wallet.WalletActivity
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.self.NewUserActivity
import com.valrenor.shopsave.activity.self.address.AddAddressClassActivity
import com.valrenor.shopsave.activity.self.order.SelfOrderListActivity
import com.valrenor.shopsave.activity.self.product2.CommonCartNumberActivity
import com.valrenor.shopsave.activity.util.ShowImgActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.utils.view.vp.NoTouchViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.yandex.authsdk.internal.BrowserLoginActivity
import app.config.AppRuntimeCache
import app.dispatch.TaskDispatcher
import app.home.holder.ProductCardHolder
import app.home.HomeTabFragment
import app.log.DebugLog
import task.TaskHolder
import app.display.DensityUtil

/**
 * Runnable that performs one of several deferred UI updates on [target],
 * chosen by [kind].
 */
class DelayedUiTask private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : Runnable {
    /**
     * Each public constructor fixes the kind for one target type, and overload resolution picks
     * the constructor by the argument's static type. No constructor produces kind 1 or 3.
     */
    constructor(target: WalletActivity) : this(2, target)
    constructor(target: NewUserActivity) : this(4, target)
    constructor(target: AddAddressClassActivity) : this(5, target)
    constructor(target: SelfOrderListActivity) : this(6, target)
    constructor(target: CommonCartNumberActivity) : this(7, target)
    constructor(target: ShowImgActivity) : this(8, target)
    constructor(target: BaseActivity) : this(10, target)

    constructor(target: ProductCardHolder) : this(9, target)
    constructor(target: HomeTabFragment) : this(11, target)
    constructor(target: SelfProductFragment) : this(12, target)

    /**
     * All work touches views, so this must run on the main thread. The when has no else, so a kind
     * without a branch does nothing.
     */
    override fun run() {
        when (kind) {
            2 -> {
                val activity = target as WalletActivity
                val consl = activity.findViewById<ConstraintLayout>(R.id.consl)
                // Top padding is the cached status bar height plus dp2px(activity, 10f), and the
                // toolbar below gets the same sum as its minimum height, so both keep one top
                // offset. If the cache still holds 0, only the dp part is applied.
                consl.setPadding(
                    0,
                    DensityUtil.dp2px(activity, 10f) +
                        AppRuntimeCache.getInstance().statusBarHeight,
                    0,
                    DensityUtil.dp2px(activity, 20f),
                )
                val ctl = activity.findViewById<CollapsingToolbarLayout>(R.id.ctl)
                ctl.minimumHeight =
                    AppRuntimeCache.getInstance().statusBarHeight +
                        DensityUtil.dp2px(activity, 10f)
            }
            4 -> {
                val activity = target as NewUserActivity
                // in_bar reports a height of 0 until it has been laid out, so this only has an
                // effect after a layout pass.
                activity.findViewById<CollapsingToolbarLayout>(R.id.ctl).minimumHeight =
                    activity.findViewById<View>(R.id.in_bar).height
            }
            5 -> {
                val activity = target as AddAddressClassActivity
                // Fragments whose type matches none of the three values get no item click
                // listener. Each matching fragment gets a listener built around the activity.
                for (fragment in activity.fragments) {
                    when (fragment.type) {
                        2021082801 -> fragment.setItemClickListener(ClassListenerOne(activity))
                        2021082802 -> fragment.setItemClickListener(ClassListenerTwo(activity))
                        2021082803 -> fragment.setItemClickListener(ClassListenerThree(activity))
                    }
                }
                activity.findViewById<NoTouchViewPager>(R.id.vp).addOnPageChangeListener(
                    ClassPageChangeListener(activity)
                )
                // Opens the second page only when type is 2 and upId2 is positive; otherwise the
                // pager keeps its current page.
                if (activity.type == 2 && activity.upId2 > 0) {
                    activity.findViewById<NoTouchViewPager>(R.id.vp).currentItem = 1
                }
            }
            6 -> {
                val activity = target as SelfOrderListActivity
                val tabLayout = activity.findViewById<TabLayout>(R.id.tbl)
                // Every tab whose tag matches status is selected, not just the first match.
                for (index in 0 until tabLayout.tabCount) {
                    val tab = tabLayout.getTabAt(index)
                    if (tab != null && tab.tag == activity.status) {
                        tab.select()
                    }
                }
            }
            7 -> {
                val activity = target as CommonCartNumberActivity
                // Uses the status bar height alone as top padding, without the dp offset that kind
                // 2 adds.
                activity.findViewById<CoordinatorLayout>(R.id.cool).setPadding(
                    0,
                    AppRuntimeCache.getInstance().statusBarHeight,
                    0,
                    0,
                )
            }
            8 -> (target as ShowImgActivity).finish()
            9 -> {
                val holder = target as ProductCardHolder
                val layoutParams = holder.productImage.layoutParams
                // The image becomes a square whose side is 0.3806818 of the item width, truncated
                // by toInt; an item 1000 px wide gives 380 px. Before layout itemView.width is 0,
                // which would shrink the image to 0.
                layoutParams.width = (holder.itemView.width * 0.3806818).toInt()
                layoutParams.height = (holder.itemView.width * 0.3806818).toInt()
                holder.productImage.layoutParams = layoutParams
            }
            10 -> {
                val activity = target as BaseActivity
                val runtime = AppRuntimeCache.getInstance()
                val statusBarHeight = runtime.statusBarHeight
                // statusBarHeight keeps the value read before loading. When that value was 0 or
                // less, the margin below re-reads the cache after loadStatusBarHeight has filled
                // it.
                if (statusBarHeight <= 0) runtime.loadStatusBarHeight(activity)
                val rootLayout = activity.findViewById<ConstraintLayout>(R.id.linear)
                // Activities without a view with the id linear are left unchanged.
                if (rootLayout != null) {
                    try {
                        // The cast throws unless the parent is a LinearLayout. The catch leaves
                        // the margins as they were and logs only when DebugLog.loggingEnabled is set.
                        val layoutParams =
                            rootLayout.layoutParams as LinearLayout.LayoutParams
                        layoutParams.setMargins(
                            0,
                            if (statusBarHeight <= 0) {
                                AppRuntimeCache.getInstance().statusBarHeight
                            } else {
                                statusBarHeight
                            },
                            0,
                            0,
                        )
                        rootLayout.layoutParams = layoutParams
                    } catch (exception: Exception) {
                        if (DebugLog.loggingEnabled) {
                            Log.e(activity.logTag, "设置StatusBarHeight error", exception)
                        }
                    }
                }
            }
            11 -> {
                val fragment = target as HomeTabFragment
                // Nothing happens when the fragment has no view yet or the bar is missing, because
                // both calls are null-safe.
                fragment.view?.findViewById<LinearLayout>(R.id.ll_bar)
                    ?.setPadding(0, AppRuntimeCache.getInstance().statusBarHeight, 0, 0)
            }
            12 -> {
                val fragment = target as SelfProductFragment
                val params =
                    fragment.view!!.findViewById<CollapsingToolbarLayout>(R.id.ctl)
                        .layoutParams as AppBarLayout.LayoutParams
                // Flags 0 keep the collapsing toolbar from scrolling or collapsing with the
                // content. The params are assigned back so the change is applied.
                params.scrollFlags = 0
                fragment.view!!.findViewById<CollapsingToolbarLayout>(R.id.ctl)
                    .layoutParams = params
            }
        }
    }
}
