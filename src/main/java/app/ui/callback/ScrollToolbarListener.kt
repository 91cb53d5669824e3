/*
 * Fades a toolbar in as a nested scroll view scrolls. Each scroll change puts the absolute
 * vertical offset into one of three bands and restyles the bar background, the back text and two
 * icons, which it looks up by id in the activity on every call. Up to threshold the bar is
 * transparent, the text is hidden and the icons are white. Between threshold and maxScrollRange
 * the alpha grows with the offset and the icons turn black. Past maxScrollRange the bar is fully
 * opaque white.
 */
package app.ui.callback

import androidx.core.content.ContextCompat
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import kotlin.math.abs

class ScrollToolbarListener(
    private val threshold: Int,
    private val activity: SingleBrandActivity,
    private val maxScrollRange: Int
) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when {
            // An offset exactly equal to threshold falls into this branch, because when takes the
            // first true case even though the next range also starts at threshold.
            abs(scrollY) >= 0 && abs(scrollY) <= threshold -> {

                activity.findViewById<View>(R.id.bar).setBackgroundColor(Color.argb(0, 255, 255, 255));
                activity.findViewById<TextView>(R.id.tv_back).visibility= View.GONE
                activity.findViewById<ImageView>(R.id.iv_back)
                    .setImageResource(R.drawable.svg_back_white_left);
                activity.findViewById<ImageView>(R.id.iv_fun1)
                    .setImageResource(R.drawable.svg_share_white)


            }
            abs(scrollY) in threshold..maxScrollRange -> {
                val scrollDistance = kotlin.math.abs(scrollY)
                // Alpha is measured from zero, not from threshold, so it jumps straight to a
                // non-zero value just past the threshold. For example, with maxScrollRange 400,
                // scrollY 200 gives 200*255/400 = 127 after integer division.
                val colorScale = scrollDistance * 255 / maxScrollRange
                activity. findViewById<View>( R.id.bar).setBackgroundColor(Color.argb(colorScale, 255, 255, 255))
                activity.findViewById<TextView>(R.id.tv_back).visibility= View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_back).setTextColor(ContextCompat.getColor(activity, R.color.toolbar_title))
                activity.findViewById<ImageView>(R.id.iv_back)
                    .setImageResource(R.drawable.svg_back_black_left);
                activity.findViewById<ImageView>(R.id.iv_fun1)
                    .setImageResource(R.drawable.svg_share_black)
            }
            else -> {
                // This branch handles offsets beyond maxScrollRange. It also handles every offset
                // above threshold when threshold exceeds maxScrollRange, since that range is then
                // empty.
                activity.findViewById<View>(R.id.bar).setBackgroundColor(Color.argb(255, 255, 255, 255))
                activity.findViewById<TextView>(R.id.tv_back).visibility= View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_back).setTextColor(ContextCompat.getColor(activity, R.color.toolbar_title))
                activity.findViewById<ImageView>(R.id.iv_back)
                    .setImageResource(R.drawable.svg_back_black_left);
                activity.findViewById<ImageView>(R.id.iv_fun1)
                    .setImageResource(R.drawable.svg_share_black)


            }
        }
    }
}
