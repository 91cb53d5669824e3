/*
 * Fills a bottom popup with a coupon's amount, limit tip and validity period, then shows it over a
 * dimmed activity. showPop does all the binding on each call, so one instance can be reused for
 * different coupons. The dismiss listener brings the window alpha back from 0.6 to 1.0.
 */
package com.valrenor.shopsave.utils.view.pop.self

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.utils.view.pop.PopWindowAlphaChnage

class ConfirmCouponPop(private val mActivity: Activity, private val mView: View) {

    private var mPopupWindow: PopupWindow
    private val tv_value: TextView
    private val tv_rule: TextView
    private val tv_value2: TextView

    init {
        val inflater = LayoutInflater.from(mActivity)
        val mContentView = inflater.inflate(R.layout.layout_pop_confirm_coupon, null)
        mPopupWindow = PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow.isFocusable = true //获取用户焦点
        mPopupWindow.isOutsideTouchable = true //是否可以外部点击
        mPopupWindow.animationStyle = R.style.SharePopAnimation //添加动画
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mActivity.resources, null as Bitmap?)) //背景设置为透明
        mPopupWindow.setOnDismissListener {
            //消失的恢复
            PopWindowAlphaChnage.getInstance().animaChange(
                floatArrayOf(0.6F, 1.0F), mActivity.window)
        }

        mContentView.setOnClickListener {

        }

        tv_value = mContentView.findViewById(R.id.tv_value)
        tv_rule = mContentView.findViewById(R.id.tv_rule)
        tv_value2 = mContentView.findViewById(R.id.tv_value2)

    }

    fun showPop(coupon: ProductCoupon?) {
        // A null coupon leaves the popup hidden and the window undimmed.
        if (coupon == null)
            return

        // Type 1 shows a fixed amount after its currency, so currency "$" with formatCouponValue
        // "5" gives "$5 off"; any other type shows couponValue as a percentage, so 10 gives "10%
        // off".
        val couponValue: String
        //1是优惠卷，否则是折扣
        if (coupon.type == 1) {
            couponValue = "${coupon.currency}${coupon.formatCouponValue} off"
            tv_value.text = couponValue
            // The tip string's placeholder receives the currency plus the formatted limit, for
            // example "$50"; the other branch sets the same text.
            tv_value2.text = String.format(mActivity.getString(R.string.coupon_pop_tips), "${coupon.currency}${coupon.formatCouponLimit}")
        } else {
            couponValue = "${coupon.couponValue}% off"
            tv_value.text = couponValue
            tv_value2.text = String.format(mActivity.getString(R.string.coupon_pop_tips), "${coupon.currency}${coupon.formatCouponLimit}")

        }

        // The validity line joins the coupon's preformatted start and end times after the
        // localized label.
        tv_rule.text = mActivity.getString(R.string.valid_time) + ": " + coupon.startTimeFormat + " - " + coupon.endTimeFormat

        // The dim is applied just before showing so that it pairs with the restore in the dismiss
        // listener.
        PopWindowAlphaChnage.getInstance().animaChange(
            floatArrayOf(1.0F, 0.6F), mActivity.window)

        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
    }

    fun dimmiss() {
        // Checking isShowing makes a second call, or a call before showPop, do nothing.
        if (mPopupWindow.isShowing)
            mPopupWindow.dismiss()
    }
}
