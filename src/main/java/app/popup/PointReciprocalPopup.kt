package app.popup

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
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import app.shop.user.AddPointObserver
import app.shop.user.UpdateLinkSignObserver
import com.valrenor.shopsave.R
import java.util.LinkedHashMap

/**
 * Countdown popup at the top of the screen. After 15 one-second ticks it sends a points request or
 * a link-sign update, then closes.
 */
class PointReciprocalPopup(
    private val mContext: Context,
    private val mView: View
) {
    private val logTag = "PointReciprocalPop"
    private val popupWindow: PopupWindow
    private var countdownText: TextView? = null
    /**
     * Ticks run on the main thread, so they can update countdownText directly.
     */
    val handler = Handler(Looper.getMainLooper())
    private var elapsedSeconds = 0
    /**
     * Set by the first show(), after which later calls return early.
     */
    private var isShown = false
    private var pointType = 0
    private var linkType = 0
    private var linkSign: String = ""
    val tickRunnable = object : Runnable {
        override fun run() {
            elapsedSeconds++
            if (elapsedSeconds >= 15) {
                // A linkType of 0 adds points of pointType. Any other value sends linkSign
                // instead.
                if (linkType == 0) {
                    val map = LinkedHashMap<String, Any>()
                    map["type"] = pointType
                    if (!TextUtils.isEmpty("")) {
                        map["aliProductLink"] = ""
                    }
                    ApiServiceFactory.getService(mContext).addPoints(map)
                        .b(LifecycleBinder(mContext))
                        .subscribe(AddPointObserver(mContext))
                }else{
                    DebugLog.logInfo("JustRequest", "集卡活动,请求修改标识")
                    val map = LinkedHashMap<String, Any>()
                    map["linkSign"] = linkSign
                    ApiServiceFactory.getService(mContext).updateLinkSign(map)
                        .b(LifecycleBinder(mContext))
                        .subscribe(UpdateLinkSignObserver(mContext))
                }
                // The runnable is not reposted here, so the countdown ends after the request.
                dismiss()
            } else {
                countdownText?.text = "${15 - elapsedSeconds}s"
                // Each tick schedules the next one a second later.
                handler.postDelayed(this, 1000)
            }
        }
    }

    init {
        val contentView = LayoutInflater.from(mContext)
            .inflate(R.layout.popup_point_count_down, null)

        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Not focusable and not outside-touchable, so the screen underneath stays usable and
        // outside taps do not close it.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        popupWindow.animationStyle = android.R.style.Animation_Dialog
        popupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        popupWindow.setOnDismissListener(CountdownDismissListener(this))

        countdownText = contentView.findViewById(R.id.tv_countdown)

        // 点击pop不关闭
        contentView.setOnClickListener { }
    }


    @JvmOverloads
    fun show(pointType: Int,linkType :Int = 0,linkSign: String = "") {
        if( isShown){
            DebugLog.logInfo(logTag,"金币倒数pop已经展示过了"+pointType)
            return
        }
        this.linkType = linkType?: 0
        this.linkSign = linkSign
        isShown = true
        // The counter starts from zero so the full 15 s countdown runs.
        elapsedSeconds = 0
        this.pointType = pointType
        popupWindow.showAtLocation(mView, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        // The first tick comes one second after the popup is shown.
        handler.postDelayed(tickRunnable, 1000)
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

}
