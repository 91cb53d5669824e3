/*
 * Bottom sheet popup listing coupons in a RecyclerView whose height is fixed at two thirds of the
 * screen. setData supplies the adapter and items. showPop passes the alpha range 1.0 to 0.6 for
 * the activity window and shows the window at the bottom, and any dismissal passes the reverse
 * range. The close button, an outside touch or dimmiss closes it.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.product.BrandCouponRvAdapter
import com.valrenor.shopsave.bean.CouponBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.others.old.SizeUtils

class CouponListPop(
    private val mActivity: Activity,
    private val mContext: Context,
    private val mView: View,
) {
    private var TAG = this::class.java.simpleName
    private var mPopupWindow: PopupWindow
    private val mRv: RecyclerView

    /**
     * Reassigns the layout manager and adapter on every call, then empties the adapter before
     * adding, so repeated calls replace the items rather than append them. If setData is not
     * called before showPop, the list has no adapter.
     */
    fun setData(dataList: List<CouponBean>, adapter: BrandCouponRvAdapter) {
        mRv.layoutManager = LinearLayoutManager(mContext)
        mRv.adapter = adapter
        adapter.clearAll()
        adapter.addData(dataList)
    }

    fun showPop() {
        PopWindowAlphaChnage.getInstance().animaChange(
            floatArrayOf(1.0f, 0.6f),
            mActivity.window
        )
        // mView only supplies the window token; the popup sits at the bottom edge of the window.
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
    }

    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    init {
        val contentView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_pop_coupon_list, null)
        // Read once at construction, so later changes in screen size are not applied.
        val screenHeight = SizeUtils.getScreenHeight(mContext)
        mPopupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true // 点击外部消失。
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
        mRv = contentView.findViewById(R.id.rv)
        // Posted to run after the current message. Integer division runs first: a 2400 px screen
        // gives 800 * 2 = 1600, and 2401 px also gives 1600.
        mRv.post {
            val layoutParams = mRv.layoutParams
            layoutParams.height = screenHeight / 3 * 2
            mRv.layoutParams = layoutParams
        }
        // The close button only dismisses; the dismiss listener above then passes the reverse
        // alpha range.
        contentView.findViewById<RelativeLayout>(R.id.rl_close).setSingleClickListener {
            dimmiss()
        }
    }


}
