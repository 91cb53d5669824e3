/*
 * Builds a popup that shows one withdrawal record. Callers fill the public text views (amount,
 * fee, time, status, method and two remarks) and show popup themselves. The class only builds the
 * window, wires the close button and registers WindowDimRestorer for dismissal.
 */
package app.popup

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.help.setSingleClickListener

///提现记录
class WithdrawDetailPopup(
    val activity: Activity,
    context: Context,
    val anchor: View
) {
    /**
     * WRAP_CONTENT height keeps this window only as tall as the record layout, unlike the
     * full-screen ScrollableTextPopup.
     */
    val popup = PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.dp_withdraw_detail, null),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = android.R.style.Animation_Dialog
        setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        setOnDismissListener(WindowDimRestorer(this@WithdrawDetailPopup))
    }
    private val closeButton = popup.contentView.findViewById<ImageView>(R.id.iv_close)
    val moneyView = popup.contentView.findViewById<TextView>(R.id.tv_money)

    val feeView = popup.contentView.findViewById<TextView>(R.id.tv_handling_fee)
    val timeView = popup.contentView.findViewById<TextView>(R.id.tv_time)

    val statusView = popup.contentView.findViewById<TextView>(R.id.tv_status)


    val methodView = popup.contentView.findViewById<TextView>(R.id.tv_method)
    val remark1View = popup.contentView.findViewById<TextView>(R.id.tv_remark_1)
    val remark2View = popup.contentView.findViewById<TextView>(R.id.tv_remark_2)

    init {

        // The isShowing check turns a tap that arrives after the popup has already gone into a
        // no-op.
        closeButton.setSingleClickListener {
            if (popup.isShowing) {
                popup.dismiss()

            }
        }
    }


}
