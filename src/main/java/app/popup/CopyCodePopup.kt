package app.popup

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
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
import app.callback2.UiTaskRunnable
import app.click.bindContext
import app.dispatch.ActionClickListener
import app.network.ApiServiceFactory
import app.shop.user.AddCouponPointCardRequest
import com.valrenor.shopsave.R
import unnamed.SharedPrefsUtil

/**
 * 复制码 popup 封装
 */
class CopyCodePopup(
    val activity: Activity,
    private val context: Context,
    val listener: DismissListener
) {
    /**
     * Delayed work is posted on the main looper, so clearRunnable runs on the UI thread whichever
     * thread calls showCopyInfo.
     */
    val handler = Handler(Looper.getMainLooper())
    val popup = PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.dp_copy_info, null),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        // Focusable plus outside-touchable with a background drawable lets outside taps and back
        // presses dismiss the popup. The empty BitmapDrawable is a transparent background that
        // keeps that working on older platform versions.
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = android.R.style.Animation_Dialog
        setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        setOnDismissListener(WindowDimRestorer(this@CopyCodePopup))
    }
    /**
     * Posted 2500 ms after every successful showCopyInfo call.
     */
    val clearRunnable = UiTaskRunnable(this)

    private val codeView: TextView = popup.contentView.findViewById(R.id.tv_code)
    private val timeView: TextView=  popup.contentView.findViewById(R.id.tv_time)
    private val infoView: TextView = popup.contentView.findViewById(R.id.tv_info)
    private val titleView2: TextView = popup.contentView.findViewById(R.id.tv_title2)
    private val howToUseView: TextView = popup.contentView.findViewById(R.id.tv_how_to_user)


    init {
        popup.contentView.setOnClickListener(ActionClickListener(this))
    }

    /**
     * A null or empty info returns before anything is shown, copied, stored or requested. A mode
     * outside 0..3 leaves the how-to text from the previous call.
     */
    fun showCopyInfo(mode: Int, anchor: View, info: String?, start: String?) {
        if (TextUtils.isEmpty(info)) {
            return
        }
        codeView.text = info
        // When start is empty, the time and info rows are hidden together; otherwise both are
        // shown with start as the time.
        if (TextUtils.isEmpty(start)) {
            infoView.visibility = View.GONE
            timeView.visibility = View.GONE
        } else {
            infoView.visibility = View.VISIBLE
            timeView.visibility = View.VISIBLE
            timeView.text = start
        }


        // Only mode 3 writes titleView2, so it keeps whatever text a previous call set.
        when (mode) {
            0 -> {
                val stringBuilder = StringBuilder()
                stringBuilder.append(context.getString(R.string.step_title))
                    .append("\n")
                    .append("\n")
                    .append(context.getString(R.string.how_use_step_1))
                    .append("\n")
                    .append("\n")
                    .append(context.getString(R.string.how_use_taobao))
                howToUseView.text = stringBuilder.toString()
            }
            1 -> {
                val stringBuilder = StringBuilder()

                stringBuilder.append(context.getString(R.string.how_use_pin_title))
                    .append("\n")
                    .append("\n")
                    .append(context.getString(R.string.how_use_pin_1))
                    .append("\n")
                    .append("\n")
                    .append(context.getString(R.string.how_use_pin_2))
                    .append("\n")
                    .append("\n")
                    .append(context.getString(R.string.how_use_pin_3))

                howToUseView.text = stringBuilder.toString()
            }
            2 -> {
                val stringBuilder = StringBuilder()
                stringBuilder.append(context.getString(R.string.step_title))
                    .append("\n")
                    .append("\n")
                    .append(context.getString(R.string.how_use_step_1))
                howToUseView.text = stringBuilder.toString()
            }
            3 -> {
                // Mode 3 replaces the code shown on screen, but the clipboard and prefs below
                // still receive info.
                codeView.text = context.getString(R.string.paste_to_address)
                titleView2.text = context.getString(R.string.coupon)
                howToUseView.text = context.getString(R.string.how_to_get)
            }
        }
        // Dims from 1f to 0.6f before showing; the dismiss listener is given this popup.
        WindowDimmer.instance.dimWindow(floatArrayOf(1f, 0.6f), activity.window, -1)
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        //剪贴板处理
        SharedPrefsUtil.put(context, "9last_copy_data", info!!)
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("simple text", info)
        cm.setPrimaryClip(mClipData)
        // Each call posts another clearRunnable, and earlier posts are not removed first.
        handler.postDelayed(clearRunnable, 2500)
        // Mode 2 copies without sending addCouponPoint.
        if (mode != 2)
            ApiServiceFactory.getService(context)
                .addCouponPoint(mutableMapOf("a" to 1)).bindContext(context).subscribe(
                    AddCouponPointCardRequest(
                        context
                    )
                )
    }

    interface DismissListener {
        fun onDismiss()
    }
}
