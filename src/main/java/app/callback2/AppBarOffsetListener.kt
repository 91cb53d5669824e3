/*
 * Restyles a collapsing header as the app bar scrolls. onOffsetChanged compares the absolute
 * vertical offset with two thresholds: under 10 pixels counts as expanded, and reaching the bar's
 * totalScrollRange counts as collapsed. It then sets the back text and back icon and, for the deal
 * page, also the bar background and the share icon. The kind code picked by the constructor
 * decides which activity's views are looked up, and every view is fetched by id on each call.
 * Offsets between the two thresholds change nothing, so the last state applied stays until a
 * threshold is crossed.
 */
package app.callback2

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealMiddlePageActivity
import com.valrenor.shopsave.activity.self.product2.SelfMidPageActivity
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * [AppBarLayout.OnOffsetChangedListener] that follows the vertical offset of a
 * middle-page app bar: it switches the back icon, the toolbar title and the
 * toolbar background between their expanded and collapsed states.
 */
class AppBarOffsetListener private constructor(
    /** Which activity's toolbar this listener updates. */
    val kind: Int,
    /** Captured enclosing activity. */
    val owner: Any
) : AppBarLayout.OnOffsetChangedListener {

    /**
     * AppBarLayout reports 0 when fully expanded and goes down to -totalScrollRange when fully
     * collapsed, which is why abs is taken. With a range of 300, an offset of -4 applies the
     * expanded look, -300 applies the collapsed look and -150 leaves things as they are.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        when (kind) {
            KIND_DEAL_MIDDLE -> {
                val activity = owner as DealMiddlePageActivity
                if (abs(verticalOffset) < 10) {
                    activity.findViewById<View>(R.id.bar)
                        .setBackgroundColor(Color.argb(0, 255, 255, 255))
                    activity.findViewById<TextView>(R.id.tv_back).visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_back_light)
                    activity.findViewById<ImageView>(R.id.iv_fun1)
                        .setImageResource(R.mipmap.ic_share_light)
                }
                // If totalScrollRange is below 10, an offset of 0 meets both conditions; this
                // check runs second, so the collapsed look wins.
                if (abs(verticalOffset) >= activity.findViewById<AppBarLayout>(R.id.abl).totalScrollRange) {
                    activity.findViewById<View>(R.id.bar)
                        .setBackgroundColor(Color.argb(255, 255, 255, 255))
                    activity.findViewById<TextView>(R.id.tv_back).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_back).setTextColor(
                        ContextCompat.getColor(activity, R.color.toolbar_title))
                    activity.findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_back_dark)
                    activity.findViewById<ImageView>(R.id.iv_fun1)
                        .setImageResource(R.mipmap.ic_share_dark)
                }
            }
            else -> {
                // This branch handles every kind other than KIND_DEAL_MIDDLE, which in practice
                // means the SelfMidPageActivity owner.
                val activity = owner as SelfMidPageActivity
                val abs = abs(verticalOffset)
                if (abs < 10) {
                    activity.findViewById<TextView>(R.id.tv_back).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_back).setTextColor(
                        ContextCompat.getColor(activity, R.color.flash_sale_title_text))
                    // This page tints the same back icon instead of swapping image resources, and
                    // it leaves the bar background as it is.
                    activity.findViewById<ImageView>(R.id.iv_back).imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(activity, R.color.flash_sale_title_text))
                }
                if (abs >= activity.findViewById<AppBarLayout>(R.id.abl).totalScrollRange) {
                    activity.findViewById<TextView>(R.id.tv_back).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_back).setTextColor(
                        ContextCompat.getColor(activity, R.color.toolbar_title))
                    activity.findViewById<ImageView>(R.id.iv_back).imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(activity, R.color.title_icon_dark))
                }
            }
        }
    }

    /** Listener used by the deal middle-page activity. */
    constructor(activity: DealMiddlePageActivity) : this(KIND_DEAL_MIDDLE, activity)

    /** Listener used by the self middle-page activity. */
    constructor(activity: SelfMidPageActivity) : this(KIND_SELF_MID_PAGE, activity)

    companion object {
        // Values of the `kind` parameter.
        private const val KIND_DEAL_MIDDLE = 0
        // This constant is never compared in onOffsetChanged; listeners built with it reach the
        // else branch.
        private const val KIND_SELF_MID_PAGE = 1
    }
}
