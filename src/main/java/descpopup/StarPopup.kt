package descpopup

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.popup.WindowDimmer
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity

/**
 * The own-shop product page's description popup: the page fills container with one row per
 * description (category and tag), dims the window and shows the popup at the bottom of anchor.
 * Closing restores the window.
 */
class StarPopup(val activity: BaseActivity, val anchor: View) {

    val popupWindow: PopupWindow
    val container: LinearLayout

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_pop_product_desc, null)
        container = view.findViewById(R.id.ll_desc)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = R.style.BottomSheetDialogAnimation
            setBackgroundDrawable(BitmapDrawable(activity.resources, null as Bitmap?))
            setOnDismissListener {
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), activity.window, -1L)
            }
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { popupWindow.dismiss() }
    }
}
