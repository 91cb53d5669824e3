/*
 * Shows a full-width coupon list that opens at the bottom of the screen, with the list's height
 * set to two thirds of the screen height. The caller supplies the adapter and rows through
 * setData, then calls showPop, which dims the activity window. Closing the pop runs the dismiss
 * listener, which restores the window alpha. The pop closes through the close button, an outside
 * touch or dimmiss.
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
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import shop.ui.coupon.SsCouponAdapter
import com.valrenor.shopsave.bean.SSCouonBean
import com.valrenor.shopsave.utils.help.setSingleClickListener


/**
 *    des   : 优惠券列表pop
 */
class SSCouponListPop(
    private val mActivity: Activity,
    private val mContext: Context,
    private val mView: View
) {

    private val TAG = "SSCouponListPop"

    private val mPopupWindow: PopupWindow

    private val tv_title: TextView

    private val mRv: RecyclerView

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_coupon_list, null)
        val screenHeight = mContext.resources.displayMetrics.heightPixels

        mPopupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.animationStyle = R.style.SharePopAnimation
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1f), mActivity.window)
        }

        tv_title = view.findViewById(R.id.tv_title)
        mRv = view.findViewById(R.id.rv)
        // Applied later with post, using integer math. A 1920 px screen gives 1920 / 3 * 2 = 1280
        // px, and a 1000 px screen gives 333 * 2 = 666.
        mRv.post {
            val layoutParams = mRv.layoutParams
            layoutParams.height = screenHeight / 3 * 2
            mRv.layoutParams = layoutParams
        }

        tv_title.text = mContext.getString(R.string.coupon)

        view.findViewById<RelativeLayout>(R.id.rl_close).setSingleClickListener {
            dimmiss()
        }
    }

    /**
     * Sets a new layout manager and adapter on every call, then clears the adapter before adding,
     * so repeated calls show only the latest dataList.
     */
    fun setData(dataList: List<SSCouonBean>, adapter: SsCouponAdapter) {
        mRv.layoutManager = LinearLayoutManager(mContext)
        mRv.adapter = adapter
        adapter.clearItems()
        adapter.addAll(dataList)
    }

    fun showPop() {
        // Dims first, then shows the pop at the bottom of the window that holds mView.
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity.window)
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
    }

    fun dimmiss() {
        // Does nothing when the pop is already hidden.
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }
}
