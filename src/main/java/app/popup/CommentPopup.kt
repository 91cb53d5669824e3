/*
 * Shows a bottom-anchored comment input window for one deal, posts the typed text to the
 * add-comment endpoint and reacts to the outcome. The constructor builds the window and wires the
 * text watcher, the send button and the cancel button. show() must then be given a non-empty deal
 * code before anything is displayed. Sending subscribes a CommentAddCallback built with the
 * presenter, and this popup is the presenter's view. The sent flag ties success, dismissal and the
 * next show together: it decides whether the old text is cleared.
 */
package app.popup

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import analytics.EventLogger
import app.click.ContextBinder
import app.callback2.UiTaskRunnable
import app.data.deal.CommentAddCallback
import app.data.deal.CommentAddPresenter
import app.data.deal.CommentAddView
import app.event.IntTag2
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.network.ApiServiceFactory
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.BaseData
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

/**
 * Comment input popup. It posts dealCode with the typed text, and the presenter reports back
 * through onCommentAdded or showError.
 */
class CommentPopup(val context: Context, val activity: FragmentActivity?, val anchorView: View, val callback: CommentCallback?) : CommentAddView {
    /**
     * Set true on a successful post and reset by DismissListener on other dismissals; while true,
     * the next show() clears the input.
     */
    var sent: Boolean = false
    /**
     * Filled by show() and sent as dealCommentCode, so it holds the deal last passed to show().
     */
    var dealCode: String = ""
    /**
     * Only passed back through CommentCallback.onSend, so the caller can tell which listed deal
     * got the comment.
     */
    var dealIndex = 0

    private val popup: PopupWindow
    private val tvSend: TextView
    private val tvCancel: TextView
    lateinit var etInput: EditText

    val presenter: CommentAddPresenter
    /**
     * Main-thread handler used by show() to post the delayed task after the window appears.
     */
    internal val handler = Handler(Looper.getMainLooper())

    init {
        //1.构建一个popupWindow的布局
        val popupRootView = LayoutInflater.from(context).inflate(R.layout.layout_pop_comment, null)
        // Full screen width, and only as tall as the inflated layout needs.
        popup = PopupWindow(popupRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        popup.animationStyle = R.style.popup_anim_style
        // A background is set, even one with no bitmap, so outside touches can close the window
        // together with isOutsideTouchable.
        popup.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        // This second assignment replaces the first, so the window uses ADJUST_RESIZE and the
        // input moves up with the keyboard.
        popup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // On any dismissal this listener resets sent, hides the keyboard and undims the activity
        // window.
        popup.setOnDismissListener(DismissListener(this))

        tvSend = popupRootView.findViewById(R.id.tv_send)
        tvCancel = popupRootView.findViewById(R.id.tv_cancel)
        etInput = popupRootView.findViewById(R.id.et_input)

        presenter = CommentAddPresenter(context, this)

        etInput.setOnLongClickListener(ConsumeLongClickListener.INSTANCE)
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            override fun afterTextChanged(editable: Editable) {

                // This only changes how the send button looks; the click handler checks for empty
                // text again itself.
                if (TextUtils.isEmpty(editable)) {
                    tvSend.setBackgroundResource(R.drawable.comment_send_bg_gray)
                } else {
                    tvSend.setBackgroundResource(R.drawable.comment_send_bg)
                }
            }
        })

        //2.设置发送按钮监听器
        tvSend.setSingleClickListener {
            val dealCommentText = etInput.text.toString()
            // Empty comments are not sent
            if (!TextUtils.isEmpty(dealCommentText)) {
                // The request body pairs the current dealCode with the raw text, for example
                // dealCommentCode "A1" and dealCommentText "nice".
                val params = mutableMapOf<String, Any>("dealCommentCode" to dealCode, "dealCommentText" to dealCommentText)
                val request: Observable<BaseData<String>> = ApiServiceFactory.getService(presenter.context).postAddComment(params)
                val observable = ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
                // Subscribing starts the request. The outcome comes back through the presenter,
                // which was created with this popup as its view.
                observable.subscribe(CommentAddCallback(presenter, presenter.context))
            }
        }

        //3.设置取消按钮监听器
        tvCancel.setSingleClickListener {
            // Cancelling closes the window without sending anything; DismissListener still runs
            // its cleanup.
            popup.dismiss()
        }//至此,初始化操作完成
        // The popup starts with no deal, so it stays unusable until show() supplies a code.
        dealCode = ""
    }

    /**
     * Returns without showing when dealsCode is empty. An empty hint keeps whatever hint was set
     * before. Input focus is requested right after the window appears, and a UiTaskRunnable for
     * this popup runs 200 ms later on the main thread.
     */
    fun show(dealsCode: String, dealIndex: Int, hite: String) {
        if (TextUtils.isEmpty(dealsCode)) {
            return
        }

        this.dealCode = dealsCode
        this.dealIndex = dealIndex

        if (!TextUtils.isEmpty(hite)) {
            etInput.hint = hite
        }

        // A draft left by cancelling is kept; text is cleared only after a successful send.
        if (sent) {
            etInput.setText("")
        }

        // Dims the activity window from alpha 1.0 to 0.6. DismissListener reverses this with 0.6
        // to 1.0. If activity is null, a null window is passed.
        WindowDimmer.getInstance().dimWindow(floatArrayOf(1.0f, 0.6f), activity?.window, -1L)

        popup.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0)
        etInput.requestFocus()

        handler.postDelayed(UiTaskRunnable(this), 200)
    }

    override fun onCommentAdded(result: String) {
        EventBus.getDefault().post(IntTag2(7800))
        // The text is read before dismissing, so the caller receives exactly what was posted.
        callback?.onSend(etInput.text.toString(), dealIndex)
        popup.dismiss()
        // This is set after dismiss() because the dismiss listener clears sent; in this order it
        // stays true until the next show().
        sent = true
        EventLogger.instance.logEvent(context, "deal_detail_comment_success")
    }

    /**
     * On failure the window stays open with the text intact, so the user can try again.
     */
    override fun showError(url: String, errorCode: Int, errorMessage: String) {
        callback?.onFail(url, errorCode, errorMessage)
    }

    override fun showLoading(url: String, isLoading: Boolean) {

    }

    interface CommentCallback {
        fun onSend(comment: String, dealIndex: Int)

        fun onFail(url: String, errorCode: Int, errorMessage: String)
    }
}
