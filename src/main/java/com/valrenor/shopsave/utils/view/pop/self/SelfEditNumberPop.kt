/*
 * Edits a cart item's quantity in a full-screen, centered popup whose input is kept between 1 and
 * 99 as the user types. show stores the position and item, fills the field, shows the window and
 * raises the keyboard after a short delay. Confirm parses the field, writes the value into the
 * stored item, hands both to the listener and dismisses. Each dismissal hides the keyboard.
 * setOnEditListener must be called before confirm for the result to reach anyone.
 */
package com.valrenor.shopsave.utils.view.pop.self

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.CartItemDto
import com.valrenor.shopsave.utils.help.setSingleClickListener

class SelfEditNumberPop(private val mContext: Context, private val mActivity: FragmentActivity?, private val mView: View) {
    private lateinit var tv_confirm: TextView
    private lateinit var tv_cancel: TextView
    private lateinit var et_input: EditText
    private var mPopupWindow: PopupWindow
    /**
     * Main-thread handler, used only to delay the keyboard request in show.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mPosition = 0
    private var mIsSecondFloor = false
    private var mOnEditListener: OnEditListener? = null
    private var mData: CartItemDto? = null

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_edit_self_pro, null)
        mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPopupWindow.animationStyle = R.style.style_popwindow2
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.softInputMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // Runs on every dismissal, including cancel, confirm, outside taps and root taps, so the
        // keyboard never outlives the popup.
        mPopupWindow.setOnDismissListener {
            (mActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
                et_input.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
            if (mIsSecondFloor) {

            } else {

            }
        }

        tv_confirm = view.findViewById(R.id.tv_confirm)
        tv_cancel = view.findViewById(R.id.tv_cancel)
        et_input = view.findViewById(R.id.et_input)
        // Taps on the full-screen root that no child view consumes close the popup.
        view.setSingleClickListener {
            mPopupWindow.dismiss()
        }
        et_input.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Clamps while typing: 0 becomes 1, and 150 becomes 99 with the cursor after both
            // digits. Each setText reruns this watcher, but 1 and 99 are already in range, so the
            // second pass changes nothing. Empty text is left alone so the field can be cleared.
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                if (TextUtils.isEmpty(et_input.text.toString())) return
                val number = et_input.text.toString().toInt()
                if (number <= 0){
                    et_input.setText("1")
                }
                if (number >= 100){
                    et_input.setText("99")
                    et_input.setSelection(2)
                }
            }
        })
        tv_confirm.setSingleClickListener {
            // an empty input is not a quantity
            val size = et_input.text.toString().toIntOrNull() ?: return@setSingleClickListener
            // The stored item's quantity is overwritten in place before the listener sees it, so
            // the caller's object already holds the new size. data is null only if no show call
            // has ever passed an item.
            mOnEditListener?.onEditInput(size, mPosition, mData?.apply { quantity = size })
            mPopupWindow.dismiss()
        }
        tv_cancel.setSingleClickListener {
            mPopupWindow.dismiss()
        }
    }

    /**
     * 展示popwindow
     * @param position                  当前角标
     */
    fun show(position: Int = 0, data: CartItemDto? = null, isSecondFloor: Boolean = false) {
        mIsSecondFloor = isSecondFloor
        mPosition = position
        // With null data, mData and the field keep what the previous show left. A quantity above
        // 99 is shown as 99. Any other quantity is shown with the cursor at its end, and the
        // watcher turns 0 or below into 1.
        data?.apply {
            mData = this
            if (!TextUtils.isEmpty(quantity.toString())) {
                if (quantity.toString().toInt() > 99){
                    et_input.setText("99")
                    et_input.setSelection(2)
                }else{
                    et_input.setText(quantity.toString())
                    et_input.setSelection(quantity.toString().length)
                }
            }
        }
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0)
        et_input.requestFocus()
        // The 200 ms delay gives the just-shown popup time to attach and take focus before the
        // keyboard is requested.
        mHandler.postDelayed({
            val manager =
                et_input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(et_input, 0)
        }, 200)
    }

    /**
     * Receives the confirmed quantity, the position given to show and the updated item, or null.
     */
    interface OnEditListener {
        fun onEditInput(size: Int, position: Int, data: CartItemDto? = null)
    }

    fun setOnEditListener(l: OnEditListener) {
        this.mOnEditListener = l
    }

}
