/*
 * Builds a centred quantity editor once and reuses it: the caller sets data, position, listener
 * and inputMethodManager, fills et_input and shows popupWindow. Cancel only closes it; confirm
 * checks the text, writes the clamped quantity into data, closes the popup and only then reports
 * to the listener, so the keyboard is already hidden when the listener runs.
 */
package app.popup2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import app.popup.DismissListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.CartItemDto
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * The cart's quantity popup: the caller fills et_input with the row's quantity and shows it at the
 * centre of anchorView; confirming writes the typed quantity (1 to 99) into data and hands the row
 * to the listener (2021082805, a quantity change).
 */
class SelfEditNumberPopup(val context: Context, val activity: BaseActivity, val anchorView: View) {

    interface OnNumberConfirmListener {
        fun onNumberConfirmed(code: Int, position: Int, item: CartItemDto?)
    }

    val tag = "SelfEditNumberPopup"
    var listener: OnNumberConfirmListener? = null
    var position: Int = -1
    var data: CartItemDto? = null
    val handler = Handler(Looper.getMainLooper())
    /**
     * Left null, dismiss closes the popup without hiding the keyboard.
     */
    var inputMethodManager: InputMethodManager? = null

    val popupWindow: PopupWindow
    val et_input: EditText

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_pop_edit_number, null)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            isOutsideTouchable = true
            // A non-null background drawable, even one with no bitmap, lets touches outside the
            // popup close it.
            setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
            setOnDismissListener(DismissListener(this@SelfEditNumberPopup))
        }
        et_input = view.findViewById(R.id.et_input)
        view.findViewById<TextView>(R.id.tv_cancel).setSingleClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_confirm).setSingleClickListener {
            val text = et_input.text.toString()
            // An empty field or a value below 1 shows a toast and leaves the popup open with the
            // text unchanged.
            if (TextUtils.isEmpty(text) || text.toInt() < 1) {
                activity.showToast(activity.getString(R.string.cart_number_min))
                return@setSingleClickListener
            }
            val item = data
            // Values above 99 are cut down, so typing 150 stores 99; when data is null nothing is
            // written but the listener is still called with a null item.
            item?.quantity = text.toInt().coerceAtMost(99)
            dismiss()
            listener?.onNumberConfirmed(2021082805, position, item)
        }
    }

    private fun dismiss() {
        inputMethodManager?.hideSoftInputFromWindow(et_input.windowToken, 0)
        // The isShowing check lets both buttons and the dismiss path share this method without
        // dismissing twice.
        if (popupWindow.isShowing) popupWindow.dismiss()
    }
}
