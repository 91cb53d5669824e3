/*
 * Shows a centered popup for a code that closes itself: showPop fills the text views according to
 * type, passes the alpha range 1.0 to 0.6 for the activity window, shows the window, copies the
 * code and schedules mRunnable 2.5 seconds later. The timer and a tap on the content both close
 * the window and notify mPopDimmissListener. The window's own dismiss listener cancels any pending
 * runnable and passes the reverse alpha range. The views and the window are built once in init, so
 * one instance is reused across calls.
 */
package com.valrenor.shopsave.utils.view.pop

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.persenter.JustRequest
import com.valrenor.shopsave.utils.others.old.SystemServiceUtils

/**
 * 描述：复制优惠码的提示pop
 * 会自动关闭
 */
class CopyPromotionCodePop(private val mActivity: Activity, private val mContext: Context, private var mPopDimmissListener: PopDimmissListener) {
    private var tv_code: TextView
    private var tv_time: TextView
    private var tv_info: TextView
    private var tv_how_to_user: TextView
    private var tv_title2: TextView
    private var mPopupWindow: PopupWindow
    /**
     * Bound to the main looper, so the delayed close always runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Timer path: closes the window and notifies the listener. A back press or an outside touch
     * dismisses the window without calling mPopDimmissListener.
     */
    private val mRunnable = Runnable {
        dimmiss()
        mPopDimmissListener.dimmiss()
    }

    fun showPop(
        type: Int,
        view: View,
        code: String?,
        info: String?,
    ) {
        // A null or empty code shows nothing, which is also why the code!! in the clipboard call
        // below cannot throw.
        if (TextUtils.isEmpty(code)) {
            return
        }
        tv_code.text = code
        // Empty info hides both views. tv_info is only shown or hidden here and never given text.
        if (TextUtils.isEmpty(info)) {
            tv_info.visibility = View.GONE
            tv_time.visibility = View.GONE
        } else {
            tv_info.visibility = View.VISIBLE
            tv_time.visibility = View.VISIBLE
            tv_time.text = info
        }
        // Types outside 0 to 3 keep whatever tv_how_to_user held from an earlier call. tv_title2
        // is set only by type 3, so it keeps that title on later calls of other types.
        when (type) {
            0 -> {
                // 商品的使用方法
                tv_how_to_user.text = "${mContext.getString(R.string.coupon_how_to_use_product_1)}\n\n${
                    mContext.getString(R.string.coupon_how_to_use_product_2)
                }\n\n${mContext.getString(R.string.coupon_how_to_use_product_3)}"
            }
            1 -> {
                // 优惠券的使用方法
                tv_how_to_user.text = "${mContext.getString(R.string.coupon_how_to_use_1)}\n\n${
                    mContext.getString(R.string.coupon_how_to_use_2)
                }\n\n${mContext.getString(R.string.coupon_how_to_use_3)}\n\n${mContext.getString(R.string.coupon_how_to_use_4)}"
            }
            // Type 2 shows only the first two product steps.
            2 -> {
                tv_how_to_user.text = "${mContext.getString(R.string.coupon_how_to_use_product_1)}\n\n${
                    mContext.getString(R.string.coupon_how_to_use_product_2)
                }"
            }
            // The displayed text becomes a redirecting message, but the clipboard below still
            // receives the original code argument.
            3 -> {
                // 跳转中提示
                tv_code.text = mContext.getString(R.string.redirecting)
                tv_title2.text = mContext.getString(R.string.deal_pop_title)
                tv_how_to_user.text = mContext.getString(R.string.deal_pop_tip)
            }
        }
        PopWindowAlphaChnage.getInstance().animaChange(
            floatArrayOf(1.0f, 0.6f),
            mActivity.window
        )
        // The view only supplies the window token; the popup is centered in the window.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        SystemServiceUtils.copyTextToClipBoard(mContext, code!!)
        // 2.5秒后自动关闭
        mHandler.postDelayed(mRunnable, 2500)
        // Every type except 2 sends the request, including types outside 0 to 3.
        if (type != 2) {
            JustRequest.APIaddCouponPointCard(mContext)
        }
    }

    /**
     * Guarded, so a repeat call or a call after the auto-close does nothing. A real dismiss runs
     * the dismiss listener set in init.
     */
    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    /**
     * Replaces the listener used by both the timer and the content tap.
     */
    fun setStorePopDimmissListener(listener: PopDimmissListener) {
        this.mPopDimmissListener = listener
    }

    init {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dp_copy_info, null)
        mPopupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.animationStyle = android.R.style.Animation_Dialog
        // A non-null background drawable, here without a bitmap, lets outside touches and back
        // presses dismiss the window on platform versions that need one.
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        mPopupWindow.setOnDismissListener {
            // Cancels a pending auto-close whatever closed the window, so a stale runnable cannot
            // close a later showing early.
            mHandler.removeCallbacks(mRunnable);
            PopWindowAlphaChnage.getInstance().animaChange(
                floatArrayOf(0.6f, 1.0f),
                mActivity.window
            )
        }
        tv_code = contentView.findViewById(R.id.tv_code)
        tv_time = contentView.findViewById(R.id.tv_time)
        tv_info = contentView.findViewById(R.id.tv_info)
        tv_title2 = contentView.findViewById(R.id.tv_title2)
        tv_how_to_user = contentView.findViewById(R.id.tv_how_to_user)
        // A tap anywhere on the content closes the window and notifies the listener, like the
        // timer.
        contentView.setOnClickListener {
            dimmiss()
            mPopDimmissListener.dimmiss()
        }
    }

    interface PopDimmissListener {
        fun dimmiss()
    }
}
