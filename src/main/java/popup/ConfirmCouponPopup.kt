package popup

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.popup.WindowDimmer
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity

/**
 * The order confirmation's coupon details popup: the caller writes the coupon's value (titleText),
 * its threshold (tipsText) and its period (timeText), dims the window and shows it at the bottom of
 * anchor; closing it brings the window back to full brightness.
 */
class ConfirmCouponPopup(val activity: BaseActivity, val anchor: View) {
    val popupWindow: PopupWindow
    val titleText: TextView
    val tipsText: TextView
    val timeText: TextView

    init {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.layout_pop_confirm_coupon, null)
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = R.style.SharePopAnimation
            setBackgroundDrawable(BitmapDrawable(activity.resources, null as Bitmap?))
            setOnDismissListener { WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1f), activity.window, -1L) }
        }
        titleText = contentView.findViewById(R.id.tv_value)
        tipsText = contentView.findViewById(R.id.tv_value2)
        timeText = contentView.findViewById(R.id.tv_rule)
    }
}
