package app.click

import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.yandex.authsdk.internal.BrowserLoginActivity
import app.config.AppRuntimeCache
import app.dispatch.TaskDispatcher
import task.TaskHolder
import util.DensityUtil

/**
 * The kinds of [DelayedUiTask] that nothing in the app constructs, moved here with their lines as
 * they stood. Kinds 0 and 1 are R8-merged library code of the JiaoZi video player (Jzvd's progress
 * timer and JzvdStd's control-view dismiss), kind 13 of Google's datatransport runtime (the work
 * initializer), kind 14 of the Yandex auth SDK (BrowserLoginActivity's cancel); the served libraries
 * run their own, and these lines name their obfuscated internals, so they can't be compiled against
 * them. Kind 3 is ProductDetailsActivity's bar padding, which that screen now does in its own post.
 * Not compiled (build/not-compiled.txt).
 */
class DelayedUiTaskLibraryKinds private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : Runnable {
    constructor(target: Jzvd.ProgressTimerTask) : this(0, target)
    constructor(target: JzvdStd) : this(1, target)
    constructor(target: ProductDetailsActivity) : this(3, target)
    /**
     * Kind 14 has no branch of its own and is handled by the else branch in run(), which casts to
     * BrowserLoginActivity.
     */
    constructor(target: BrowserLoginActivity) : this(14, target)

    constructor(target: TaskHolder) : this(13, target)

    override fun run() {
        when (kind) {
            0 -> Jzvd.ProgressTimerTask.a(target as Jzvd.ProgressTimerTask)
            1 -> JzvdStd.c(target as JzvdStd)
            3 -> {
                val activity = target as ProductDetailsActivity
                val verticalPadding = DensityUtil.dp2px(activity, 10f)
                activity.findViewById<ConstraintLayout>(R.id.rl_bar).setPadding(
                    0,
                    verticalPadding + AppRuntimeCache.instance.statusBarHeight,
                    0,
                    verticalPadding,
                )
                // The height read here comes from the last completed layout, not from the padding
                // just set.
                activity.scrollOffset =
                    activity.findViewById<ConstraintLayout>(R.id.rl_bar).height
            }
            // Each run schedules a new TaskDispatcher wrapping the same holder.
            13 -> (target as TaskHolder).scheduler.schedule(TaskDispatcher(target))
            else -> {
                (target as BrowserLoginActivity).also {
                    // The result is set before finish() so the caller receives RESULT_CANCELED.
                    it.setResult(Activity.RESULT_CANCELED)
                    it.finish()
                }
            }
        }
    }
}
