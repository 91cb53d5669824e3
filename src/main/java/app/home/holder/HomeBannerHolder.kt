/*
 * View holder for a home banner module that finds two XBanner slots, a FilletViewGroup, a
 * LinearLayout container and a pair of images. Its only behaviour is exposure reporting.
 * reportExposure sends one ExposureBean tagged home_model_1 for the ContentData stored in
 * exposureData, using position and index from the base holder.
 */
package app.home.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import analytics.ExposureReporter
import app.display.DensityUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.view.vg.FilletViewGroup
import com.valrenor.shopsave.utils.view.vg.banner.XBanner

class HomeBannerHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {
    val topBanner = itemView.findViewById<XBanner>(R.id.top_banner)
    val bottomBanner = itemView.findViewById<XBanner>(R.id.bottom_banner)

    val filletGroup = itemView.findViewById<FilletViewGroup>(R.id.items_holder)

    val itemsContainer = itemView.findViewById<LinearLayout>(R.id.items_container)

    val leftImage = itemView.findViewById<ImageView>(R.id.left_image)
    val rightImage = itemView.findViewById<ImageView>(R.id.right_image)

    /**
     * Banner width is screenWidth from the base holder minus 20dp. For example, a 1080 px screen
     * where 20dp converts to 60 px gives 1020 px.
     */
    val bannerWidth = screenWidth - DensityUtil.dp2px(context, 20f)

    override fun reportExposure() {
        // Reporting stops when checkState fails or exposureData is not a ContentData. Each
        // homeBean field that is missing is sent as -1.
        if (!checkState()) return
        val data = exposureData as? ContentData ?: return

        ExposureReporter.recordExposureEvent(
            ExposureBean(
                appViewNumber = "home_model_1",
                appViewPosition = position,
                resourceInViewPosition = index,
                resourceId = data.id,
                regionType = homeBean?.xRegionType ?: -1,
                layoutId = homeBean?.homeModelVo?.layoutId ?: -1,
                modelType = homeBean?.homeModelVo?.modelType ?: -1,
                regionType2 = homeBean?.xRegionType2 ?: -1,
            )
        )
    }
}
