/*
 * Shows a non-focusable popup centred over a given view, which hides itself two seconds later.
 * showPop opens the window and reschedules one shared main-thread runnable. dimmiss cancels that
 * runnable and closes the window, so after a manual close no timer is left pending.
 */
package com.valrenor.shopsave.utils.view.pop.self

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.valrenor.shopsave.R

class AddShoppingCartPop(private val mActivity: Activity, private val mContext: Context) {

    private var mPopupWindow: PopupWindow
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread that owns the popup.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mRunnable = Runnable {
        // After destroy the activity's windows are already removed, so dismiss would throw.
        if (!mActivity.isDestroyed)
            dimmiss()
    }

    init {
        val inflater = LayoutInflater.from(mContext)
        val mView = inflater.inflate(R.layout.layout_pop_self_add_card, null)
        mPopupWindow = PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow.isFocusable = false //不获取用户焦点
        mPopupWindow.isOutsideTouchable = false //是否可以外部点击
        mPopupWindow.animationStyle = android.R.style.Animation_Dialog //添加动画
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?)) //背景设置为透明
        mPopupWindow.setOnDismissListener {
        }


        mView.setOnClickListener {

        }
    }

    fun showPop(view: View) {
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)

        // Removing first restarts the countdown: shows at 0 ms and 1500 ms give a single dismiss
        // at 3500 ms, not one at 2000 ms.
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, 2000)

    }

    fun dimmiss() {
        // Cancels a pending auto-dismiss so that a manual call does not leave the timer to fire on
        // an already closed popup.
        mHandler.removeCallbacks(mRunnable)
        if (mPopupWindow.isShowing)
            mPopupWindow.dismiss()
    }
}
