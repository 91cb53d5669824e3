/*
 * Builds a withdrawal confirmation window. Its text views are public so callers can fill in the
 * amount and fee details, and callers also show the window themselves. Confirming calls the
 * listener first and then closes the window; cancelling only closes it. Every way of closing it
 * goes through DismissListener, which restores the brightness of the host activity's window.
 */
package app.popup

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R

class WithdrawPopup(val activity: Activity, context: Context, val listener: ConfirmListener) {
    val popup: PopupWindow
    val tvMoney: TextView
    val tvRate: TextView
    val tvHandlingFee: TextView
    val tvAllCost: TextView
    val tvOpen: TextView
    val tvCancel: TextView

    interface ConfirmListener {
        fun onClick()
    }

    init {
        val popupRootView = LayoutInflater.from(context).inflate(R.layout.layout_pop_withdraw_confirm, null)
        popup = PopupWindow(popupRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focusable and outside-touchable, so touching outside or pressing back closes it through
        // the same dismiss path.
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.animationStyle = android.R.style.Animation_Dialog
        popup.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        // On dismissal this listener undims activity's window from alpha 0.6 to 1.0.
        popup.setOnDismissListener(DismissListener(this))

        tvMoney = popupRootView.findViewById(R.id.tv_money)
        tvRate = popupRootView.findViewById(R.id.tv_rate)
        tvHandlingFee = popupRootView.findViewById(R.id.tv_handling_fee)
        tvAllCost = popupRootView.findViewById(R.id.tv_all_cost)
        tvOpen = popupRootView.findViewById(R.id.tv_open)
        tvCancel = popupRootView.findViewById(R.id.tv_cancel)

        // The listener runs before dismissal. The isShowing check means dismiss() is only called
        // while the window is still up.
        tvOpen.setSingleClickListener {
            listener.onClick()
            if (popup.isShowing) {
                popup.dismiss()
            }
        }

        //点击取消
        tvCancel.setSingleClickListener {
            // Cancel only closes the window; the listener is not called.
            if (popup.isShowing) {
                popup.dismiss()
            }
        }

    }

}
