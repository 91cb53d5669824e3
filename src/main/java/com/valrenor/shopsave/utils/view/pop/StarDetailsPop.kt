/*
 * Shows a bottom popup of product star details from a fixed layout; this code binds no data to it.
 * The constructor builds the window once. showPop fades the activity window through
 * PopWindowAlphaChnage and shows the popup anchored at the bottom. The dismiss listener runs the
 * reverse fade, so each show is undone however the popup closes.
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

import com.valrenor.shopsave.R

class StarDetailsPop(
    private val mActivity: Activity,
    private val mContext: Context, private val mView: View
) {
    private var TAG = "StarDetailsPop"
    private lateinit var mPopupWindow: PopupWindow

    init {
        val layoutView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_pop_product_star_details, null)
        mPopupWindow = PopupWindow(
            layoutView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true

        mPopupWindow.animationStyle = R.style.SharePopAnimation
        // A bitmap-less background is set so the outside-touchable flag can close the popup on an
        // outside tap.
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance()
                .animaChange(floatArrayOf(0.6f, 1f), mActivity.window)
        }
    }

    fun showPop() {
        PopWindowAlphaChnage.getInstance()
            .animaChange(floatArrayOf(1f, 0.6f), mActivity.window)

        // Gravity.BOTTOM with zero offsets places the popup against the bottom edge of the window
        // that holds mView, not next to mView itself.
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)

    }


    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

}
