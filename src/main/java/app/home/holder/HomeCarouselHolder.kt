/*
 * View holder for a home carousel module with a paged RecyclerView and a VPIndicator.
 * reportExposure walks the list stored in exposureData and records one home_model_4 exposure for
 * each ContentData entry. Each exposure carries that entry's index in the whole list, so an entry
 * of another type is skipped but still uses up an index.
 */
package app.home.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import analytics.ExposureReporter
import app.display.DensityUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.view.vp.VPIndicator

class HomeCarouselHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {

    val recyclerView: RecyclerView = itemView.findViewById(R.id.page_list)
    val indicator: VPIndicator = itemView.findViewById(R.id.indicator)

    /**
     * Display width in pixels minus 32dp.
     */
    val contentWidth = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(
        context,
        32f
    )
    /**
     * One fifth of the display width after a 12dp inset. For example, 1080 px with 12dp as 30 px
     * gives (1080 - 30) / 5 = 210.
     */
    val cellWidth =
        (context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(context, 12F)) / 5

    var exposedCount = 0

    //是否曝光
    override fun reportExposure() {
        if (!checkState()) return
        // An exposureData that is not a List ends reporting with nothing sent.
        val data = exposureData as? List<*> ?: return
        data.forEachIndexed { index, any ->
            if (any is ContentData)
                ExposureReporter.recordExposureEvent(
                    ExposureBean(
                        appViewNumber = "home_model_4",
                        appViewPosition = position,
                        resourceId = any.id,
                        resourceInViewPosition = index,
                        regionType = homeBean?.xRegionType ?: -1,
                        layoutId = homeBean?.homeModelVo?.layoutId ?: -1,
                        modelType = homeBean?.homeModelVo?.modelType ?: -1,
                        regionType2 = homeBean?.xRegionType2 ?: -1,
                    )
                )
        }
    }


}
