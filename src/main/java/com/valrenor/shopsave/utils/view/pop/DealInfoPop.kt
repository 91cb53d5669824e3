/*
 * Popup filling its parent that shows one scrollable text and is anchored at the bottom of mView.
 * showPop ignores a null or empty string; otherwise it sets the text, passes the alpha range 1.0
 * to 0.6 for the activity window and shows the window. The dismiss listener passes the reverse
 * range. A tap on view_bg, an outside touch or dimmiss closes it.
 */
package com.valrenor.shopsave.utils.view.pop

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.help.setSingleClickListener

class DealInfoPop(private val mActivity: Activity, private val mContext: Context, private val mView: View) {
    private var mPopupWindow: PopupWindow
    private var tv_title: TextView
    private var view_bg: View

    fun showPop(s: String?) {
        // Null or empty text leaves the window closed and the previous text unchanged.
        if (TextUtils.isEmpty(s)) {
            return
        }
        tv_title.text = s
        PopWindowAlphaChnage.getInstance().animaChange(
            floatArrayOf(1.0f, 0.6f),
            mActivity.window
        )
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
    }

    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    init {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_deal_info, null)
        // Unlike the other popups, both dimensions are MATCH_PARENT, so the window fills its
        // parent.
        mPopupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.animationStyle = R.style.SharePopAnimation
        mPopupWindow.setBackgroundDrawable(
            BitmapDrawable(
                mContext.resources,
                null as Bitmap?
            )
        )
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance().animaChange(
                floatArrayOf(0.6f, 1.0f),
                mActivity.window
            )
        }

        tv_title = contentView.findViewById(R.id.tv_title)
        // Lets text longer than the view's bounded height scroll inside the TextView itself.
        tv_title.movementMethod = ScrollingMovementMethod.getInstance()
        view_bg = contentView.findViewById(R.id.view_bg)

        // Tapping view_bg is the in-window way to close; the dismiss listener then passes the
        // reverse alpha range.
        view_bg.setSingleClickListener {
            dimmiss()
        }
    }


}
