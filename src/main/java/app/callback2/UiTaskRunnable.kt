/*
 * Runs one deferred UI task, chosen by the constructor used: each constructor stores its target
 * with a fixed kind, and run switches on kind and casts target back to that type. The tasks size
 * views from measured widths, set margins and padding from dp values, and trim the search-history
 * flex layout to two lines. Others collapse an app bar, close a copy-code popup, or open the soft
 * keyboard for a popup's input. Several tasks read measured sizes, so they give useful results
 * only after layout has run.
 */
package app.callback2

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cart2.HomeCategoryFragment
import app.cart2.SelfProductFragment
import app.config.AppRuntimeCache
import app.home.holder.Model26ViewHolder
import app.log.DebugLog
import app.popup.CommentPopup
import app.popup.CopyCodePopup
import app.popup2.SelfEditNumberPopup
import app.search.history.SearchHistoryHider
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealMiddlePageActivity
import com.valrenor.shopsave.activity.deal.DealSearchActivity
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.valrenor.shopsave.activity.self.product2.SelfMidPageActivity
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.lang.ref.WeakReference

/**
 *功能描述：根据 kind 对不同目标执行对应的界面调整或初始化任务
 */
class UiTaskRunnable : Runnable {
    /**
     * kind selects the branch in run; target is cast without checks, so the pairing set by each
     * constructor must hold.
     */
    val kind: Int
    val target: Any

    constructor(target: HomeSearchActivity) {
        kind = 2
        this.target = target
    }


    constructor(target: ImageView) {
        kind = 5
        this.target = target
    }

    constructor(target: DealMiddlePageActivity) {
        kind = 0
        this.target = target
    }

    constructor(target: DealSearchActivity) {
        kind = 1
        this.target = target
    }

    constructor(target: SelfProductFragment) {
        kind = 7
        this.target = target
    }

    constructor(target: SelfEditNumberPopup) {
        kind = 10
        this.target = target
    }

    constructor(target: CommentPopup) {
        kind = 9
        this.target = target
    }

    constructor(target: Model26ViewHolder) {
        kind = 4
        this.target = target
    }

    constructor(target: CopyCodePopup) {
        kind = 8
        this.target = target
    }

    constructor(target: HomeCategoryFragment) {
        kind = 6
        this.target = target
    }

    override fun run() {
        // There is no else branch, so a kind without a branch does nothing.
        when (kind) {
            5 -> (this.target as ImageView).run {
                val layoutParams = this.layoutParams
                // Makes the image square; if the view has not been laid out yet, width is 0 and
                // the height becomes 0 too.
                layoutParams.height = width
                this.layoutParams = layoutParams
            }

            0 -> (this.target as DealMiddlePageActivity).run {
                // Stops the collapsing toolbar at the bar's measured height so the bar stays
                // visible when collapsed.
                findViewById<CollapsingToolbarLayout>(R.id.ctl).minimumHeight = findViewById<View>(R.id.bar).height
                val layoutParams: ConstraintLayout.LayoutParams =
                    findViewById<ImageView>(R.id.iv_logo_store).layoutParams as ConstraintLayout.LayoutParams
                val marHorizontal = AppRuntimeCache.getInstance().getPixelsForDp(this, 25f)
                // Places the logo below the bar: with a bar 168 px high and 10 dp converting to 30
                // px, the top margin is 198 px.
                val marTop = findViewById<View>(R.id.bar).height +
                        AppRuntimeCache.getInstance().getPixelsForDp(this, 10f)
                val marBottom = AppRuntimeCache.getInstance().getPixelsForDp(this, 30f)
                layoutParams.setMargins(marHorizontal, marTop, 0, marBottom)
                findViewById<ImageView>(R.id.iv_logo_store).layoutParams = layoutParams
            }

            1 -> (this.target as DealSearchActivity).run {
                // Triggers the same search as pressing the keyboard search key.
                mHomeDealFragment.searchDeals(findViewById<EditText>(R.id.et_back))
            }


            2 -> (this.target as HomeSearchActivity).run {
                var hasOverflow: Boolean
                val hideLimit = 2
                val flexboxLayout = findViewById<FlexboxLayout>(R.id.fbl)
                hasOverflow = try {
                    var count = 0
                    val flexLines = flexboxLayout.flexLines
                    // 超过两行时只保留前两行，其余子项隐藏
                    if (flexLines != null && flexLines.size > hideLimit) {
                        var index = 0
                        for (line in flexLines) {
                            // Throws if the line counter overflows Int; the catch below then
                            // treats the result as no overflow.
                            if (index++ < 0) {
                                throw ArithmeticException("Index overflow has happened.")
                            }
                            // index is incremented before this test, so it is 1 and 2 for the
                            // first two lines; with lines of 4, 3 and 5 items, count is 7.
                            if (index <= hideLimit) {
                                count += line.itemCount
                            }
                        }
                        val totalCount: Int = flexboxLayout.flexItemCount
                        if (count < totalCount) {
                            // In that example, children 7 through 11 are set to GONE, so they stay
                            // in the layout but take no space.
                            for (i in count until totalCount) {
                                val view = flexboxLayout.getChildAt(i)
                                view.visibility = View.GONE
                            }
                        }
                    }
                    // count stays 0 when there are two lines or fewer, so the more-history icon is
                    // shown only after trimming; any exception also shows nothing.
                    count != 0
                } catch (e: Exception) {
                    if (DebugLog.loggingEnabled) {
                        Log.e(
                            logTag,
                            "fbl出错",
                            e
                        )
                    }
                    false
                }

                if (hasOverflow) {
                    findViewById<ImageView>(R.id.iv_show_more_history).visibility = View.VISIBLE
                    // Clicks on the icon go to a SearchHistoryHider built on this activity.
                    findViewById<ImageView>(R.id.iv_show_more_history).setSingleClickListener(
                        block = SearchHistoryHider(this)
                    )
                }
            }

            4 -> (this.target as Model26ViewHolder).run {
                val params = productImage.layoutParams
                // Width and height use the same fraction of the item width, truncated by toInt: an
                // item 1000 px wide gives a 349 px square image.
                params.width = (itemView.width * 0.3492957).toInt()
                params.height = (itemView.width * 0.3492957).toInt()
                productImage.layoutParams = params
            }
            6 -> (this.target as HomeCategoryFragment).run {
                // view is null once the fragment's view is gone, and then no padding is set.
                val constraintLayout = view?.findViewById<ConstraintLayout>(R.id.consl)
                constraintLayout?.let {
                    // Top padding adds the status bar height to 8 dp so content starts below the
                    // status bar; the sides get 7 dp and the bottom 10 dp.
                    it.setPadding(
                        AppRuntimeCache.getInstance().getPixelsForDp(mContext, 7f),
                        AppRuntimeCache.getInstance().statusBarHeight +
                                AppRuntimeCache.getInstance().getPixelsForDp(mContext, 8f),
                        AppRuntimeCache.getInstance().getPixelsForDp(mContext, 7f),
                        AppRuntimeCache.getInstance().getPixelsForDp(mContext, 10f)
                    )
                }
            }

            7 -> (this.target as SelfProductFragment).run {
                val appBarLayout = view?.findViewById<AppBarLayout?>(R.id.abl)
                // Collapses the app bar; a missing view or app bar is skipped.
                appBarLayout?.setExpanded(false)
            }

            8 -> (this.target as CopyCodePopup).run {
                if (popup.isShowing) {
                    popup.dismiss() // 如果弹出窗口已显示，则关闭窗口
                }
                // The listener is notified whether or not the popup was still showing.
                listener.onDismiss()

            }

            9 -> (this.target as CommentPopup).run {
                val imm: InputMethodManager =
                    etInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Asks the system to show the keyboard for etInput, with no extra flags.
                imm.showSoftInput(etInput, 0) // 显示软键盘

            }

            10 -> (this.target as SelfEditNumberPopup).run {
                val imm: InputMethodManager =
                    et_input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Keeps the manager on the popup, unlike the CommentPopup branch.
                inputMethodManager = imm
                imm.showSoftInput(et_input, 0) // 显示软键盘
            }


        }
    }
}
