/*
 * Base ViewHolder for home-list rows. At construction it caches the runtime helper, a 10dp spacing
 * in pixels, the currency and the screen width. It keeps a mutable position, index, homeBean and
 * exposureData for subclasses to use. checkState gates exposure reporting on those fields, and
 * reportExposure and onVisibilityChanged are empty hooks that subclasses override.
 */
package app.home.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.utils.others.old.base.CommonApplication
import app.config.AppRuntimeCache
import app.log.DebugLog
import app.display.DensityUtil

abstract class HomeItemHolder(context: Context, view: View) : RecyclerView.ViewHolder(view) {
    val appHelper: AppRuntimeCache = AppRuntimeCache.getInstance()
    val spacing: Int = DensityUtil.dp2px(context, 10f)
    val currency: Currency = AppRuntimeCache.getInstance().getCurrency(context)
    val screenWidth: Int = context.resources.displayMetrics.widthPixels
    var itemPosition: Int = 0
    @JvmField var index = -1
    var homeBean: HomeBean? = null
    @JvmField var exposureData: Any? = null

    fun showToast(
        tip: String?,
        duration: Int = Toast.LENGTH_SHORT,
    ) {
        // Null or empty tips are ignored, and nothing is shown if the application's toast is null.
        if (!TextUtils.isEmpty(tip)) {
            val toast = CommonApplication.toast
            toast?.let {
                it.setText(tip)
                it.setDuration(duration)
                it.show()
            }
        }
    }

    /**
     * state is a bit mask: 1 requires the item tag to equal 1, 2 requires homeBean, and 4 requires
     * exposureData. The default 7 runs all three checks, while checkState(6) skips the tag test.
     */
    fun checkState(state: Int = 7): Boolean {
        if ((state and 1) == 1) {
            if (itemView.getTag(2020112702) != 1) {
                return false
            }
        }
        if ((state and 2) == 2) {
            if (homeBean == null) {
                DebugLog.logDebug("ResourceStatisticsHelp", "mHomeBean 为null")
                return false
            }
        }
        if ((state and 4) == 4) {
            if (exposureData == null) {
                DebugLog.logDebug("ResourceStatisticsHelp", "mExposureData 为null")
                return false
            }
        }
        return true
    }

    open fun reportExposure() {}

    open fun onVisibilityChanged(isVisible: Boolean) {}
}
