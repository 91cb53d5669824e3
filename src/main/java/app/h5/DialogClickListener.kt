/*
 * Serves two dialog button actions through one listener. Each constructor fixes mTag and fills
 * three untyped slots, and onClick casts the slots back according to mTag. Tag 0 opens a URL in
 * another app from a WebView page, and tag 1 checks a payment-password field and passes its text
 * to a PayCallback.
 */
package app.h5

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import android.widget.EditText
import app.log.DebugLog
import adapter.base.PayCallback
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.BaseH5Activity
import com.valrenor.shopsave.base.BaseActivity

/**
 * 公共处理点击效果
 */
class DialogClickListener : DialogInterface.OnClickListener{

    /**
     * Set to 0 by the URL constructor and 1 by the password constructor, it selects both the slot
     * types and the onClick branch.
     */
    val mTag: Int
    val mObjectOne : Any?
    val mObjectTwo : Any?
    val mObjectThree : Any?

    constructor(edt : EditText, activity: BaseActivity,payCallback: PayCallback){
        mTag = 1
        mObjectOne = edt
        mObjectTwo = activity
        mObjectThree = payCallback
    }

    constructor(url: String, view : WebView?,h5 : BaseH5Activity?){
        mTag = 0
        mObjectOne = url
        mObjectTwo = view
        mObjectThree = h5
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(mTag){
            0->{
                val url = mObjectOne as String
                val view = mObjectTwo as WebView?
                val h5 = mObjectThree as BaseH5Activity
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The intent starts only when the WebView and its context are present; the URL
                    // is logged either way.
                    view?.context?.let {
                        it.startActivity(intent)
                    }
                    DebugLog.logInfo(h5.logTag, url + "")
                } catch (e: Exception) {
                    if (DebugLog.loggingEnabled) {
                        Log.e(h5.logTag, url + "", e)
                    }
                    // Any failure while opening, such as no activity resolving the intent, ends in
                    // a toast asking to install the app.
                    h5.showToast(h5.getString(R.string.text_h5_install_app))
                }
            }
            1->{
                val edt = mObjectOne as EditText
                val activity = mObjectTwo as BaseActivity
                val payCallback = mObjectThree as PayCallback

                // An empty field only shows a toast, and the callback is not called.
                if (TextUtils.isEmpty(edt.text)) {
                    activity.showToast(activity.getString(R.string.text_pay_pwd_can_not_be_null))
                    return
                }
                payCallback.onResult(edt.text.toString())
            }
        }

    }

}
