/*
 * Shows a full-width, wrap-height popup built from R.layout.layout_popup_toremind, with a title
 * and two tappable texts, and reports which of the two was tapped. The popup is set up in init,
 * and callers set listener and show popupWindow themselves. Each button handler dismisses the
 * popup before it calls the callback, so the callback runs while the popup is already closing.
 */
package app.popup2

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.popup.DismissListener
import app.popup.NoOpClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity

class ConfirmDialog(
    val mActivity: BaseActivity,
    val mView: View
) {

    val popupWindow: PopupWindow
    val titleText: TextView
    val centerText: TextView
    val confirmText: TextView
    /**
     * May stay null, in which case both buttons only dismiss the popup.
     */
    var listener: DialogCallback? = null

    init {
        val contentView = LayoutInflater.from(mActivity)
            .inflate(R.layout.layout_popup_toremind, null)

        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow.isFocusable = true
        // The popup is focusable but not outside-touchable, so taps outside it do not close it;
        // only the two buttons dismiss it here.
        popupWindow.isOutsideTouchable = false
        popupWindow.animationStyle = android.R.style.Animation_Dialog
        popupWindow.setBackgroundDrawable(BitmapDrawable(mActivity.resources, null as Bitmap?))
        popupWindow.setOnDismissListener(DismissListener(this@ConfirmDialog))

        // Giving the root view a click listener makes it clickable, so taps on its empty areas are
        // consumed by the popup content.
        contentView.setOnClickListener(NoOpClickListener.INSTANCE)

        titleText = contentView.findViewById<TextView>(R.id.tv_title)
        centerText = contentView.findViewById<TextView>(R.id.tv_center)
        confirmText = contentView.findViewById<TextView>(R.id.tv_confirm)

        centerText.setSingleClickListener {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
            listener?.onCenterClick()
        }

        confirmText.setSingleClickListener {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
            listener?.onConfirmClick()
        }
    }

    interface DialogCallback {
        fun onCenterClick()
        fun onConfirmClick()
    }
}
