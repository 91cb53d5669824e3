/*
 * Shows a full-screen bottom popup with a "go" button, a toggleable tips row and a tappable
 * background. The init block builds the window and wires the clicks. showPop and the dismiss
 * listener pass reversed alpha pairs to PopWindowAlphaChnage. A tap on the background or on the go
 * button closes the window. The go button then also calls the supplied listener. The tips row
 * flips iv_tips' selected state and stores a string in SpUtil under a fixed key.
 */
package com.valrenor.shopsave.utils.view.pop

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.help.setSingleClickListener
import unnamed.SpUtil

class InstagramShareStudyPop(
    private val mActivity: Activity,
    private val mContext: Context,
    private val mView: View,
    private val mInsClickDimmisListener: InsClickDimmisListener
) {

    private lateinit var ll_child: LinearLayout
    private lateinit var tv_go_ins: TextView
    private lateinit var ll_tips: LinearLayout
    private lateinit var iv_tips: ImageView
    private lateinit var view_bg: View

    /**
     * Assigned in the init block below; showPop and dimmiss rely on that having run.
     */
    private var mPopupWindow: PopupWindow
    fun showPop() {
        // The pair 0.6→0.3 is reversed by the dismiss listener set in init.
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 0.3f), mActivity.window)
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
    }

    fun dimmiss() {
        // The isShowing guard makes repeated calls harmless when the window is already closed.
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    init {
        val v = LayoutInflater.from(mContext).inflate(R.layout.pop_instagram_study, null)
        mPopupWindow = PopupWindow(
            v,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = R.style.SharePopAnimation
            setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))

        }

        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.3f, 0.6f), mActivity.window)
        }

        ll_child = v.findViewById(R.id.ll_child)
        ll_tips = v.findViewById(R.id.ll_tips)
        iv_tips = v.findViewById(R.id.iv_tips)
        tv_go_ins = v.findViewById(R.id.tv_go_ins)
        view_bg = v.findViewById(R.id.view_bg)

        view_bg.setSingleClickListener {
            dimmiss()
        }
        // Consumes clicks on the content so they don't reach the background
        ll_child.setSingleClickListener { }
        ll_tips.setSingleClickListener {
            // isSelected starts false, so the first tap stores the non-empty value and the second
            // stores an empty string; the flag is flipped after the write, so the branch sees the
            // state before the tap.
            if (iv_tips.isSelected) {
                iv_tips.setImageResource(R.mipmap.ic_ins_study_un_choose)
                SpUtil.setStringValue(mContext, "26ins_tips_is_show", "")
            } else {
                iv_tips.setImageResource(R.mipmap.ic_ins_study_choose)
                SpUtil.setStringValue(
                    mContext, "26ins_tips_is_show",
                    "INS_TIPS_IS_SHOW"
                )
            }
            iv_tips.isSelected = !iv_tips.isSelected
        }
        tv_go_ins.setSingleClickListener {
            // The window is closed before the listener is told, so the listener runs with the
            // popup gone.
            dimmiss()
            mInsClickDimmisListener.clcikGoToIns()
        }

    }

    interface InsClickDimmisListener {
        fun clcikGoToIns()
    }
}
