/*
 * Asks the user to confirm a withdrawal, showing the amount to receive, the charge rate and the
 * fees from a WithDrawCalculateBean in a centred popup. Confirming calls
 * OnWithdrawListener.onClick and then closes the window, while cancelling only closes it. Showing
 * dims the activity window, and the dismiss listener brightens it again.
 */
package com.valrenor.shopsave.utils.view.pop

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.WithDrawCalculateBean
import com.valrenor.shopsave.utils.help.setSingleClickListener

class WithdrawPop(private val mActivity: Activity,private val mContext: Context, private val mOnWithdrawListener: OnWithdrawListener){
    private lateinit var mPopupWindow: PopupWindow
    private lateinit var tv_money: TextView
    private lateinit var tv_rate: TextView
    private lateinit var tv_handling_fee: TextView
    private lateinit var tv_all_cost: TextView
    private lateinit var tv_open: TextView
    private lateinit var tv_cancel: TextView

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_withdraw, null)
        mPopupWindow = PopupWindow(view,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT)

        mPopupWindow.apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = android.R.style.Animation_Dialog
            setBackgroundDrawable(BitmapDrawable(mContext.resources,null as Bitmap?))
            // Restore the window's brightness
            setOnDismissListener {
                PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1.0f),mActivity.window)
            }
        }

        tv_money = view.findViewById(R.id.tv_money)
        tv_rate = view.findViewById(R.id.tv_rate)
        tv_handling_fee = view.findViewById(R.id.tv_handling_fee)
        tv_all_cost = view.findViewById(R.id.tv_all_cost)
        tv_open = view.findViewById(R.id.tv_open)
        tv_cancel = view.findViewById(R.id.tv_cancel)
        tv_open.setSingleClickListener{
            // The listener runs before dimmiss, so the caller acts while the popup is still on
            // screen.
            mOnWithdrawListener.onClick()
            dimmiss()
        }
        tv_cancel.setSingleClickListener{
            dimmiss()
        }
    }

    fun showPop(view: View,data:WithDrawCalculateBean) {
        tv_money.text = "$"+data.actualMoney
        // chargeRate is held as a fraction and multiplied by 100 for display, so a rate of 0.03
        // reads as roughly 3%.
        tv_rate.text = "${data.chargeRate*100}%"
        tv_handling_fee.text = "$"+data.fixedCharge
        // serviceFee is printed as received rather than computed here, and the bracket spells out
        // money*chargeRate+fixedCharge from the same bean. For example, money 100, rate 0.03 and
        // fixed charge 0.3 read as 100*0.03+0.3, which is 3.3.
        tv_all_cost.text = ":$"+data.serviceFee+" (${data.money}*${data.chargeRate}+${data.fixedCharge})"

        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1.0f, 0.6f), mActivity.window)
        // The anchor view comes with each call instead of being held by the instance.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    fun dimmiss() {
        // Calling this while the window is hidden does nothing.
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    interface OnWithdrawListener{
        fun onClick()
    }
}
