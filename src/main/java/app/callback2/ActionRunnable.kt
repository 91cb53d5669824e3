/*
 * Groups nine one-off UI adjustments into a single Runnable. Each secondary constructor takes one
 * screen object (an activity, a fragment, an image view or a card view holder) and tags it with a
 * private kind code. run() switches on that code, casts the target back and applies its change.
 * Most branches pad a header by the status bar height from AppRuntimeCache or resize views from
 * measured sizes, and one installs a scroll listener. Branches that read heights or widths only
 * get real values once the views have been laid out, because Android reports 0 before that.
 */
package app.callback2

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.config.AppRuntimeCache
import app.deals.list.DealListFragment
import app.home.holder.ProductCardViewHolder
import app.ui.callback.ScrollToolbarListener
import app.display.DensityUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealDetailsActivity
import com.valrenor.shopsave.activity.deal.DealSearchActivity
import com.valrenor.shopsave.activity.product.CategoryActivity
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.activity.self.product2.CommonCartNumberActivity
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity

/**
 * The primary constructor is private, so kind is only set by the typed secondary constructors
 * below. Each of them pairs its code with a target of the matching class, and that pairing is what
 * keeps the casts in run() valid.
 */
class ActionRunnable private constructor(
    /** Which action to run. */
    val kind: Int,
    /** The object on which the action is performed. */
    val target: Any
) : Runnable {

    /**
     * Each call reapplies the change from scratch and keeps no state between calls; a kind with no
     * branch here falls through the when and does nothing.
     */
    override fun run() {
        when (kind) {
            KIND_DEAL_DETAILS_STATUS_PAD -> {
                val activity = target as DealDetailsActivity
                val margins = DensityUtil.dp2px(activity, 10f)
                // bar2 gets margins below it and the status bar height plus margins above it; with
                // a 60 px status bar and margins of 30 px, the padding is 90 on top and 30 on the
                // bottom.
                activity.findViewById<ConstraintLayout>(R.id.consl_bar2)
                    .setPadding(0, AppRuntimeCache.getInstance().statusBarHeight + margins, 0, margins)
            }
            KIND_SEARCH_FOCUS -> {
                val activity = target as DealSearchActivity
                activity.showKeyboard(activity.findViewById<EditText>(R.id.et_back), false)
            }
            KIND_CATEGORY_STATUS_PAD -> {
                val activity = target as CategoryActivity
                val v = activity.findViewById<ConstraintLayout>(R.id.consl)
                // The sides use DensityUtil.dp2px for 7f, while the bottom value 5 is passed to
                // setPadding as raw pixels.
                v.setPadding(DensityUtil.dp2px(activity, 7f),
                        AppRuntimeCache.getInstance().statusBarHeight,
                        DensityUtil.dp2px(activity, 7f),
                        5)
            }
            KIND_BRAND_SCROLL_LISTENER -> {
                val activity = target as SingleBrandActivity
                val count = 3
                val consl = activity.findViewById<ConstraintLayout>(R.id.consl)
                // Integer division. With a consl height of 300, thirdHeight is 100 and the listener
                // gets 100 and 200.
                val thirdHeight = consl.height / count
                val nesv = activity.findViewById<NestedScrollView>(R.id.nesv)
                nesv.setOnScrollChangeListener(ScrollToolbarListener(thirdHeight, activity, 2 * thirdHeight))
            }
            KIND_CART_COUNT_PAD -> {
                val activity = target as CommonCartNumberActivity
                activity.findViewById<ConstraintLayout>(R.id.consl)
                    .setPadding(0, 0, AppRuntimeCache.getInstance().getPixelsForDp(activity, 7f), DensityUtil.dp2px(activity, 5f))
            }
            KIND_PRODUCT_DETAIL_BAR -> {
                val activity = target as SelfProductDetailsActivity
                val params: ViewGroup.LayoutParams = activity.findViewById<View>(R.id.view_line_toobar).layoutParams
                params.height = AppRuntimeCache.getInstance().statusBarHeight
                // Mutating params alone does not relayout the view; assigning layoutParams back is
                // what makes the view request a new layout, so the height change only takes effect
                // here.
                activity.findViewById<View>(R.id.view_line_toobar).layoutParams = params
                // This reads rl_bar's height from the last completed layout pass, because the
                // height change above only applies at the next pass.
                activity.scrollDistance = activity.findViewById<ConstraintLayout>(R.id.rl_bar).height
            }
            KIND_HIDE_IMAGE -> {
                (target as ImageView).visibility = View.GONE
            }
            KIND_CARD_IMAGE_SIZE -> {
                val holder = target as ProductCardViewHolder
                val imageParams = holder.productImage.layoutParams
                // The image becomes a square sized from the item's width; for a 1080 px item both
                // sides are 400, after toInt truncates 400.89.
                imageParams.width = (holder.itemView.width * 0.371191).toInt()
                imageParams.height = (holder.itemView.width * 0.371191).toInt()
                holder.productImage.layoutParams = imageParams
                val badgeParams = holder.badgeImage.layoutParams
                // Only the badge's width is set, so its height keeps its current layout value; a
                // 1080 px item gives a width of 496.
                badgeParams.width = (holder.itemView.width * 0.45983379).toInt()
                holder.badgeImage.layoutParams = badgeParams
            }
            KIND_DEAL_SEGMENTS -> {
                val fragment = target as DealListFragment
                val margin = DensityUtil.dp2px(fragment.mContext, 5f)
                // view!! needs the fragment's view to exist when this runs; before the view is
                // created or after it is destroyed, it throws a NullPointerException.
                val params = fragment.view!!.findViewById<LinearLayout>(R.id.ll_soft).layoutParams
                        as LinearLayout.LayoutParams
                // With margin = 5dp, horizontal margins are 10dp and the negative 5dp vertical
                // margins pull ll_soft outward.
                params.setMargins(2 * margin, -margin, 2 * margin, -margin)
                fragment.view!!.findViewById<LinearLayout>(R.id.ll_soft).layoutParams = params
            }
        }
    }

    constructor(activity: DealDetailsActivity) : this(KIND_DEAL_DETAILS_STATUS_PAD, activity)

    constructor(activity: DealSearchActivity) : this(KIND_SEARCH_FOCUS, activity)

    constructor(activity: CategoryActivity) : this(KIND_CATEGORY_STATUS_PAD, activity)

    constructor(activity: SingleBrandActivity) : this(KIND_BRAND_SCROLL_LISTENER, activity)

    constructor(activity: CommonCartNumberActivity) : this(KIND_CART_COUNT_PAD, activity)

    constructor(activity: SelfProductDetailsActivity) : this(KIND_PRODUCT_DETAIL_BAR, activity)

    constructor(v: ImageView) : this(KIND_HIDE_IMAGE, v)

    constructor(holder: ProductCardViewHolder) : this(KIND_CARD_IMAGE_SIZE,
            holder)

    constructor(fragment: DealListFragment) : this(KIND_DEAL_SEGMENTS, fragment)

    companion object {
        // Values of the `kind` parameter.
        private const val KIND_DEAL_DETAILS_STATUS_PAD = 0
        private const val KIND_SEARCH_FOCUS = 1
        private const val KIND_CATEGORY_STATUS_PAD = 3
        private const val KIND_BRAND_SCROLL_LISTENER = 4
        private const val KIND_CART_COUNT_PAD = 5
        private const val KIND_PRODUCT_DETAIL_BAR = 6
        private const val KIND_HIDE_IMAGE = 7
        private const val KIND_CARD_IMAGE_SIZE = 8
        private const val KIND_DEAL_SEGMENTS = 9
    }
}
