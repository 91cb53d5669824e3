/*
 * Shows a small pop at the top center of mView that counts down once per second and, after 15
 * ticks, requests points of the given type and closes itself. showPop starts the ticks on a
 * main-thread Handler. mRunnable advances mTime and reposts itself. The dismiss listener removes
 * any pending tick, so closing the pop early sends no request.
 */
package com.valrenor.shopsave.utils.view.pop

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
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.persenter.JustRequest
import com.valrenor.shopsave.utils.Jlog

/**
 *    des   : 金币倒数pop
 */
class PointReciprocalPop(private val mContext: Context, private val mView: View) {
    private val TAG = "PointReciprocalPop"
    private val mPopupWindow: PopupWindow
    private val mHandler = Handler(Looper.getMainLooper())
    private var mTV_time_down: TextView? = null

    private var mTime = 0//倒数计时
    private var mType = 0//金币类型
    /**
     * Set on the first showPop and never cleared here, so each instance shows at most once.
     */
    private var mShowed = false//是否展示过

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.popup_point_count_down, null)
        mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow.isFocusable = false
        mPopupWindow.isOutsideTouchable = false
        mPopupWindow.animationStyle = android.R.style.Animation_Dialog
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        mPopupWindow.setOnDismissListener {
            // Stops the countdown whenever the pop closes, including through dimmiss before the
            // 15th tick.
            mHandler.removeCallbacks(mRunnable)
        }
        mTV_time_down = view.findViewById<TextView>(R.id.tv_countdown)
        // An empty listener, so taps on the pop are taken by it and do nothing.
        view.setOnClickListener {
        }
    }

    fun showPop(type: Int) {
        if (mShowed) {
            Jlog.i(TAG, "金币倒数pop已经展示过了$type")
            return
        } else {
            mShowed = true
        }

        mTime = 0
        mType = type

        mPopupWindow.showAtLocation(mView, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        mHandler.postDelayed(mRunnable, 1000)
    }

    private val mRunnable = object : Runnable {
        override fun run() {
            // Ticks 1 to 14 show 14s down to 1s. The 15th tick, about 15 seconds after showPop,
            // sends the request instead of reposting.
            mTime++
            if (mTime >= 15) {
                JustRequest.APIaddPoint(mContext, mType)
                dimmiss()
            } else {
                mTV_time_down?.text = "${15 - mTime}s"
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }
}
