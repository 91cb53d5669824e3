/*
 * A bottom-anchored comment input popup that sends typed text for a deal through
 * CommentDddCommentPersenter and reports results to OnLikeChooseListener. show records the deal
 * code and type, passes the activity window to PopWindowAlphaChnage, displays the popup and opens
 * the keyboard after a delay. The send button hands the stored deal code and current text to the
 * presenter, whose success callback posts a refresh event, notifies the listener and dismisses.
 * The needCleatEt flag carries state from a successful send to the next show.
 */
package com.valrenor.shopsave.utils.view.pop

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
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.valrenor.shopsave.R
import com.valrenor.shopsave.persenter.deal.CommentDddCommentIF
import com.valrenor.shopsave.persenter.deal.CommentDddCommentPersenter
import com.valrenor.shopsave.utils.eventbus.ETag7800Deal
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import org.greenrobot.eventbus.EventBus

class EditCommentPop(
    private val mContext: Context,
    private val mActivity: FragmentActivity?,
    private val mView: View,
    private val mOnLikeChooseListener: OnLikeChooseListener?
) : CommentDddCommentIF.View {

    private var mPopupWindow: PopupWindow

    private lateinit var tv_send: TextView
    private lateinit var tv_cancel: TextView
    private lateinit var et_input: EditText
    private var mCommentDddCommentPersenter: CommentDddCommentPersenter

    /**
     * Only echoed back to the listener in onEditInput; nothing here branches on it.
     */
    private var mType: Int = 0
    private val mHandler: Handler
    /**
     * Stays empty until show accepts a non-empty code, so a send before any show passes an empty
     * string.
     */
    private var mDealsCode: String
    private var needCleatEt = false;

    init {
        val popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.view_edit_comment_pop, null)
        mPopupWindow = PopupWindow(
            popupWindowView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow.setAnimationStyle(R.style.style_popwindow2)
        // An empty background drawable is set alongside isOutsideTouchable so touches outside the
        // popup can dismiss it.
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        // ADJUST_RESIZE lets the popup content resize to stay above the keyboard.
        mPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopupWindow.setOnDismissListener {
            // Any dismissal, including cancel or an outside touch, keeps the typed draft for the
            // next show.
            needCleatEt = false
            // Window restoration on dismiss runs only when mActivity is non-null.
            mActivity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.let {
                    it.hideSoftInputFromWindow(et_input.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                // Marks the activity's soft input as hidden so the keyboard does not come back for
                // the activity once the popup is gone.
                it.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1.0f), it.window)

            }
        }

        tv_send = popupWindowView.findViewById(R.id.tv_send)
        tv_cancel = popupWindowView.findViewById(R.id.tv_cancel)
        et_input = popupWindowView.findViewById(R.id.et_input)
        mCommentDddCommentPersenter = CommentDddCommentPersenter(mContext, this)
        // Returning true consumes the long press, so the EditText's own long-press handling does
        // not run.
        et_input.setOnLongClickListener { return@setOnLongClickListener true }

        et_input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only the look changes: "" gives cn4_r200 and "a" gives water_red_r200, but send
            // stays clickable either way.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s))
                    tv_send.setBackgroundResource(R.drawable.cn4_r200)
                else
                    tv_send.setBackgroundResource(R.drawable.water_red_r200)
            }
        })

        tv_send.setSingleClickListener {
            mCommentDddCommentPersenter.APIcommentDddComment(mDealsCode, et_input.text.toString())
        }

        tv_cancel.setSingleClickListener {
            mPopupWindow.dismiss()
        }

        mHandler = Handler(Looper.getMainLooper())
        mDealsCode = ""
    }

    interface OnLikeChooseListener {
        fun onEditInput(msg: String, type: Int)
        fun error(apiType: String, code: Int, msg: String)
    }

    /**
     * An empty dealsCode returns before anything is shown, leaving the previous code and type in
     * place.
     */
    fun show(dealsCode: String, type: Int, hite: String) {
        if (TextUtils.isEmpty(dealsCode))
            return
        mDealsCode = dealsCode
        mType = type
        // An empty hint keeps whatever hint was set by an earlier call.
        if (!TextUtils.isEmpty(hite)) {
            et_input.hint = hite
        }
        if (needCleatEt) {
            et_input.setText("")
        }
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1.0f, 0.6f), mActivity?.window)
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
        et_input.requestFocus()
        // The keyboard request is deferred 200 ms so it runs after showAtLocation and requestFocus
        // have taken effect.
        mHandler.postDelayed(Runnable {
            val manager: InputMethodManager =
                et_input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(et_input, 0)
        }, 200)
    }

    override fun psAPIcommentDddComment(data: String?) {
        EventBus.getDefault().post(ETag7800Deal(ETag7800Deal.DEAL_REFRESH_COMMENT))
        // The text is read before dismissal, while et_input still holds what was sent.
        mOnLikeChooseListener?.onEditInput(et_input.text.toString(), mType)
        mPopupWindow.dismiss()
        // Set after dismiss() because the dismiss listener resets the flag to false. Setting it
        // earlier would be overwritten, and the sent text would never be cleared on the next show.
        needCleatEt = true
        EventHelp.getInstance().logEvent(mContext, "deal_detail_comment_success")
    }

    /**
     * Errors are only forwarded. The popup stays open with the text intact so the user can retry.
     */
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        mOnLikeChooseListener?.error(apiType, code, msg)
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }
}
