/*
 * Shows a centered popup that asks about one piece of search text and passes that text to an
 * OnSearchListener when the open button is tapped. The constructor inflates the layout and wires
 * both buttons once. showPop fills the labels, stores the text, fades the activity window through
 * PopWindowAlphaChnage and shows the popup. The dismiss listener runs the reverse fade, so every
 * show is matched by a restore however the popup closes.
 */
package com.valrenor.shopsave.utils.view.pop

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.persenter.JustRequest
import com.valrenor.shopsave.utils.help.setSingleClickListener

class SearchProductPop(
    private val mActivity: Activity,
    private val mContext: Context,
    private val mOnShareListener: OnSearchListener
) {
    private lateinit var mPopupWindow: PopupWindow
    private lateinit var tv_info: TextView
    private lateinit var tv_1: TextView
    private lateinit var tv_open: TextView
    private lateinit var tv_cancel: TextView
    /**
     * Holds the text from the latest showPop call; the open button reads it at click time, so it
     * reports whatever was shown last.
     */
    private var mInfo: String = ""

    init {
        val layoutView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_pop_search, null)
        mPopupWindow = PopupWindow(
            layoutView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true

        mPopupWindow.animationStyle = android.R.style.Animation_Dialog
        // A background drawable, here one with no bitmap, is set so that the outside-touchable
        // flag can close the popup on a tap outside it.
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance()
                .animaChange(floatArrayOf(0.6f, 1f), mActivity.window)
        }

        tv_info = layoutView.findViewById(R.id.tv_info)
        tv_1 = layoutView.findViewById(R.id.tv_1)
        tv_open = layoutView.findViewById(R.id.tv_open)
        tv_cancel = layoutView.findViewById(R.id.tv_cancel)
        tv_open.setSingleClickListener {
            mOnShareListener.onClick(mInfo)
            // The listener is called before the popup closes, so the dismiss fade follows the
            // callback's own work.
            this@SearchProductPop.dimmiss()
        }
        tv_cancel.setSingleClickListener {
            this@SearchProductPop.dimmiss()
        }
    }

    fun showPop(
        view: View,
        info: String
    ) {
        tv_1.text = mContext.getString(R.string.do_you_need_to_search_the_following)
        tv_open.text = mContext.getString(R.string.open)
        tv_cancel.text = mContext.getString(R.string.cancel)

        mInfo = info
        tv_info.text = "$info"
        // The labels and mInfo are updated before this check, but for a finishing or destroyed
        // activity nothing is faded, shown or requested, since a popup cannot attach to that
        // window.
        if (mActivity.isFinishing || mActivity.isDestroyed) return
        PopWindowAlphaChnage.getInstance()
            .animaChange(floatArrayOf(1f, 0.6f), mActivity.window)
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)

        // Runs only after a real show, because the early return above skips it.
        JustRequest.APIaddPoint(mContext, 5, info = info)
    }


    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }


    fun interface OnSearchListener {
        fun onClick(info: String)
    }


}
