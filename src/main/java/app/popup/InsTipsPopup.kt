/*
 * Shows a full-screen tip sheet from the bottom over a dimmed activity. The sheet has a remember
 * toggle saved to shared preferences and a button that closes the sheet and then calls
 * InsClickListener. show() dims the activity window through WindowDimmer before the sheet appears,
 * and WindowDimRestorer is attached as the dismiss listener at construction.
 */
package app.popup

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
import com.valrenor.shopsave.utils.help.setSingleClickListener
import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.R

class InsTipsPopup(
    val mActivity: Activity,
    private val mContext: Context,
    private val mView: View,
    private val mInsClickDimmisListener: InsClickListener
) {
    private val popupWindow: PopupWindow
    private val llChild: LinearLayout
    private val llTips: LinearLayout
    private val ivTips: ImageView
    private val tvGoIns: TextView
    private val viewBg: View

    init {
        // 关联布局
        val contentView: View =
            LayoutInflater.from(mContext).inflate(R.layout.popup_ins_tips, null)
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Focusable and outside-touchable so the back key or an outside tap can close the sheet;
        // the transparent background drawable below supports this on older releases.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.AnimationBottom
        popupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        popupWindow.setOnDismissListener(WindowDimRestorer(this))

        llChild = contentView.findViewById(R.id.ll_child)
        llTips = contentView.findViewById(R.id.ll_tips)
        ivTips = contentView.findViewById(R.id.iv_tips)
        tvGoIns = contentView.findViewById(R.id.tv_go_ins)
        viewBg = contentView.findViewById(R.id.view_bg)

        // Tapping the backdrop view closes the sheet.
        viewBg.setSingleClickListener {
            if (popupWindow.isShowing) popupWindow.dismiss()
        }
        // An empty listener consumes taps on the content area, so they trigger nothing.
        llChild.setSingleClickListener { }
        llTips.setSingleClickListener {
            // 点击记住选项，切换选项并记录用户选择
            if (ivTips.isSelected) {
                ivTips.setImageResource(R.drawable.showhoodoveragecpeck)
                SharedPrefsUtil.putNotEmpty(mContext, "26ins_tips_is_show", "")
            } else {
                ivTips.setImageResource(R.drawable.showhoodoveralsecpeck)
                SharedPrefsUtil.putNotEmpty(mContext, "26ins_tips_is_show", "INS_TIPS_IS_SHOW")
            }
            ivTips.isSelected = !ivTips.isSelected
        }

        tvGoIns.setSingleClickListener {
            // 点击关闭窗口&跳转ins
            if (popupWindow.isShowing) popupWindow.dismiss()
            mInsClickDimmisListener.onInsClick()
        }
    }

    fun show() {
        // 弹出窗体的背景
        WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 0.3f), mActivity.window, -1L)
        popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
    }

    fun interface InsClickListener {
        fun onInsClick()
    }
}
