/*
 * Shows a full-width popup with six selectable rows and a confirm button, all wired up in the
 * constructor. Tapping a row calls selectOption, which unchecks every icon, checks the tapped one,
 * turns the confirm button green and records that row's index and label. Confirm passes that pair
 * to listener and dismisses the window, or shows a toast while nothing is picked. The selection
 * lives only in selectedIndex and selectedText.
 */
package app.popup2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.popup.DismissDispatcher
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity

class OptionPickerPopup(
    val activity: BaseActivity,
    mContext: Context,
    val anchorView: View
) {

    interface OnOptionSelectedListener {
        fun onOptionSelected(index: Int, text: String)
    }

    /**
     * When null, confirming still dismisses the popup but reports nothing.
     */
    var listener: OnOptionSelectedListener? = null
    val popupWindow: PopupWindow

    private val confirmButton: TextView
    private val layout1: LinearLayout
    private val layout2: LinearLayout
    private val layout3: LinearLayout
    private val layout4: LinearLayout
    private val layout5: LinearLayout
    private val layout6: LinearLayout

    private val icon1: ImageView
    private val icon2: ImageView
    private val icon3: ImageView
    private val icon4: ImageView
    private val icon5: ImageView
    private val icon6: ImageView

    /**
     * -1 means no row has been picked yet. After any row click it holds a value from 0 to 5.
     */
    private var selectedIndex: Int = -1
    private var selectedText: String = ""

    init {
        val popupView = LayoutInflater.from(mContext).inflate(R.layout.dialog_option_picker, null)

        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = R.style.BottomSheetDialogAnimation
            // A background drawable is set, even an empty one, because some PopupWindow versions
            // only dismiss on outside touches when a background exists.
            setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
            setOnDismissListener(DismissDispatcher(this@OptionPickerPopup))
        }

        confirmButton = popupView.findViewById(R.id.tv_ok)
        layout1 = popupView.findViewById(R.id.ll_1)
        layout2 = popupView.findViewById(R.id.ll_2)
        layout3 = popupView.findViewById(R.id.ll_3)
        layout4 = popupView.findViewById(R.id.ll_4)
        layout5 = popupView.findViewById(R.id.ll_5)
        layout6 = popupView.findViewById(R.id.ll_6)

        icon1 = popupView.findViewById(R.id.iv_1)
        icon2 = popupView.findViewById(R.id.iv_2)
        icon3 = popupView.findViewById(R.id.iv_3)
        icon4 = popupView.findViewById(R.id.iv_4)
        icon5 = popupView.findViewById(R.id.iv_5)
        icon6 = popupView.findViewById(R.id.iv_6)

        // Rows map to zero-based indices, so tapping ll_3 stores index 2.
        layout1.setSingleClickListener { selectOption(layout1, icon1, 0) }
        layout2.setSingleClickListener { selectOption(layout2, icon2, 1) }
        layout3.setSingleClickListener { selectOption(layout3, icon3, 2) }
        layout4.setSingleClickListener { selectOption(layout4, icon4, 3) }
        layout5.setSingleClickListener { selectOption(layout5, icon5, 4) }
        layout6.setSingleClickListener { selectOption(layout6, icon6, 5) }
        confirmButton.setSingleClickListener {
            // The -1 check blocks confirming before any row click.
            if (selectedIndex != -1) {
                listener?.onOptionSelected(selectedIndex, selectedText)
                // The popup is only dismissed if it is currently on screen.
                if (popupWindow.isShowing) {
                    popupWindow.dismiss()
                }
            } else {
                activity.showToast(activity.getString(R.string.please_choose_an_option))
            }
        }
        // The button starts grey and turns green on the first row click. Nothing in this class
        // sets it back to grey.
        confirmButton.setBackgroundResource(R.drawable.bg_grey_4)
        selectedIndex = -1
        selectedText = ""
    }

    // Marks the given option as checked and enables the confirm button
    private fun selectOption(selectedLayout: LinearLayout, selectedIcon: ImageView, index: Int) {
        // Clearing all six icons first means at most one icon is ever checked, even when the same
        // row is tapped twice.
        icon1.setImageResource(R.mipmap.ic_uncheck_1)
        icon2.setImageResource(R.mipmap.ic_uncheck_1)
        icon3.setImageResource(R.mipmap.ic_uncheck_1)
        icon4.setImageResource(R.mipmap.ic_uncheck_1)
        icon5.setImageResource(R.mipmap.ic_uncheck_1)
        icon6.setImageResource(R.mipmap.ic_uncheck_1)

        selectedIcon.setImageResource(R.mipmap.ic_accept)
        confirmButton.setBackgroundResource(R.drawable.bg_green_4)
        selectedIndex = index

        // The option's label is the layout's second child
        val textView = selectedLayout.getChildAt(1)
        // If child 1 is not a TextView, selectedIndex still changes but selectedText keeps its
        // previous value. Before any label is read, that value is "".
        if (textView is TextView) {
            selectedText = textView.text.toString()
        }
    }

}
