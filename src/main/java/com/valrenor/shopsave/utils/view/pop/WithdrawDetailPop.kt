/*
 * Fills a centred popup with one withdrawal record and shows it over a dimmed activity window. The
 * constructor inflates the layout, looks up the close icon and text views once, and wires the icon
 * to dimmiss. showPop then writes the record's status, amounts, time, payout method and remark
 * into those views before showing. Each call rewrites those views, so the same instance can be
 * shown again with another record. Dismissal by the close icon, an outside touch or the back key
 * runs the listener that restores the window's alpha.
 */
package com.valrenor.shopsave.utils.view.pop

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.WithdrawalDetailBean
import com.valrenor.shopsave.utils.help.MathHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class WithdrawDetailPop(private val mActivity: Activity,private val mContext: Context, private val mView: View){
    private lateinit var mPopupWindow: PopupWindow
    private lateinit var iv_close: ImageView
    private lateinit var tv_money: TextView
    private lateinit var tv_handling_fee: TextView
    private lateinit var tv_time: TextView
    private lateinit var tv_status: TextView
    private lateinit var tv_method: TextView
    private lateinit var tv_remark_1: TextView
    private lateinit var tv_remark_2: TextView

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dp_withdraw_detail, null)
        mPopupWindow = PopupWindow(view,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT)

        mPopupWindow.apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = android.R.style.Animation_Dialog
            // The empty bitmap drawable gives the window a background without painting anything,
            // which outside-touch dismissal depends on.
            setBackgroundDrawable(BitmapDrawable(mContext.resources,null as Bitmap?))
            // Restore the window's brightness
            setOnDismissListener {
                PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1.0f),mActivity.window)
            }
        }

        iv_close = view.findViewById(R.id.iv_close)
        tv_money = view.findViewById(R.id.tv_money)
        tv_handling_fee = view.findViewById(R.id.tv_handling_fee)
        tv_time = view.findViewById(R.id.tv_time)
        tv_status = view.findViewById(R.id.tv_status)
        tv_method = view.findViewById(R.id.tv_method)
        tv_remark_1 = view.findViewById(R.id.tv_remark_1)
        tv_remark_2 = view.findViewById(R.id.tv_remark_2)
        iv_close.setSingleClickListener{
            dimmiss()
        }
    }

    fun showPop(data: WithdrawalDetailBean) {
        // Statuses 1 and 2 both show under review in c6, statuses 3 and 5 show failed in red, and
        // status 4 shows success in c9. Any other value leaves the text and colour from the
        // previously shown record.
        when(data.status){
            1->{
                tv_status.text = mContext.getString(R.string.under_review)
                tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
            }
            2->{
                tv_status.text = mContext.getString(R.string.under_review)
                tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
            }
            3->{
                tv_status.text = mContext.getString(R.string.withdrawal_failed)
                tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.red))
            }
            4->{
                tv_status.text = mContext.getString(R.string.withdraw_successfully)
                tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.c9))
            }
            5->{
                tv_status.text = mContext.getString(R.string.withdrawal_failed)
                tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.red))
            }
        }
        // Both amounts go through MathHelp.rdc and get a leading dollar sign, and the fee line
        // shows serviceFee.
        tv_money.text = "$"+MathHelp.rdc(mContext,data.actualMoney,true)
        tv_handling_fee.text = "$"+MathHelp.rdc(mContext,data.serviceFee,true)
        tv_time.text = FormatTimeHelp.getMDHM(mContext,data.withdrawalTime)
        // Method 1 shows the PayPal email. Every other value is treated as a bank card, shown as
        // the card label and number with the bank name on a second line.
        when (data.withdrawMethod) {
            1 -> {
                tv_method.text = "PayPal:${data.paypalEmail}"
            }
            else -> {
                // An empty card number blanks the whole line, bank name included, so a bare label
                // never appears.
                tv_method.text = if(TextUtils.isEmpty(data.bankcardNo)) "" else mContext.getString(R.string.bank_card_2)+"${data.bankcardNo}\n"+data.bankName
            }
        }
        // The two remark views are hidden or shown together, so the label never appears without
        // its text. When hidden, tv_remark_2 keeps its old text but it is not visible.
        if (TextUtils.isEmpty(data.remark)) {
            tv_remark_1.visibility = View.GONE
            tv_remark_2.visibility = View.GONE
        } else {
            tv_remark_1.visibility = View.VISIBLE
            tv_remark_2.visibility = View.VISIBLE
            tv_remark_2.text = data.remark
        }

        // The dimming starts before showAtLocation and is undone only by the dismiss listener.
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1.0f, 0.6f), mActivity.window)
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0)
    }

    fun dimmiss() {
        // Dismisses only a visible window, so calling this while the popup is hidden does nothing.
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }
}
