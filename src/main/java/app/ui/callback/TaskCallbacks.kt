/*
 * Handles a brand-page banner click and the completion of a string-valued Play services task in
 * one class. Its two constructors store an owner and an activity as Any, and each callback casts
 * them back, so only the callback that matches the constructor used runs without a
 * ClassCastException. On a click, the code jumps to the selected rotation image's target and logs
 * an analytics event. On completion, it writes a token report into the shared StringBuilder and
 * shows it.
 */
package app.ui.callback

import android.widget.TextView
import app.debug.ClipboardCopyAction
import analytics.EventLogger
import app.banner.BannerClickListener
import app.event.IntObjectPairTag2
import app.tasks.MapParams
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.valrenor.shopsave.utils.help.setSingleClickListener
import org.greenrobot.eventbus.EventBus
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.bean.RotationImageBean
import com.valrenor.shopsave.bean.SingleBrandBean
import com.valrenor.shopsave.test.GPTestActivity

/**
 * Shared callback holder: each constructor captures two values and pairs with one of the callbacks below.
 */
class TaskCallbacks : BannerClickListener, OnCompleteListener<String> {
    val first: Any
    val second: Any

    override fun reportItemClick(i: Int) {
        val bean = first as SingleBrandBean
        val activity = second as SingleBrandActivity
        // The non-null assertion throws if rotationImage is null, and i must be a valid index.
        val image: RotationImageBean = bean.rotationImage!![i]
        JumpHelper.jump(image.jump, activity)
        EventLogger.instance.logEvent(
            activity,
            "single_page_banner_click",
            MapParams.of(activity.storeId, "vL1")
        )
    }

    override fun onComplete(task: Task<String>) {
        val sb = first as StringBuilder
        val activity = second as GPTestActivity
        if (!task.isSuccessful) {
            // On failure the exception is joined as a string, so it reads "null" when the task
            // holds no exception.
            activity.showInfo(sb.append("\u5931\u8d25,task.exception:" + task.exception))
        } else {
            val token = task.result
            if (token != null) {
                sb.append(
                    "\u6210\u529f\uff0cGoogole FCM Push\u8bbe\u5907token\uff1a(\u70b9\u51fb\u53ef\u4ee5\u590d\u5236)\n" + token
                )
                sb.append("\n\n")
                // The token is posted on the default EventBus with code 7300 and an empty second
                // payload.
                EventBus.getDefault().post(IntObjectPairTag2(7300, token, ""))
                // The copy-on-tap listener is attached only when a token exists.
                activity.findViewById<TextView>(R.id.tv_info).setSingleClickListener(block = ClipboardCopyAction(activity, token))
            } else {
                sb.append("\u5931\u8d25 Googole FCM Push\u8bbe\u5907token\u4e3a\u7a7a")
                sb.append("\n\n")
            }
            // The token and null-token paths both end here, so the builder is shown once for each
            // successful task.
            activity.showInfo(sb)
        }
    }

    constructor(bean: SingleBrandBean, activity: SingleBrandActivity) {
        first = bean
        second = activity
    }

    constructor(sb: StringBuilder, activity: GPTestActivity) {
        first = sb
        second = activity
    }
}
