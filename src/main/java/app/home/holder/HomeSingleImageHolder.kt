/*
 * View holder for a single large image module that keeps the image view and its target width.
 * reportExposure records one home_model_5 exposure for the ContentData in exposureData. It builds
 * the same bean fields that HomeImageClickAction sends on click.
 */
package app.home.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import analytics.ExposureReporter
import app.display.DensityUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean
import app.config.AppRuntimeCache

/**
 * 大图
 */
class HomeSingleImageHolder(val context: Context, itemView: View) :
    HomeItemHolder(context, itemView) {

    val imageView: ImageView = itemView.findViewById(R.id.product_pic)

    /**
     * Screen width from AppRuntimeCache minus 20dp, the same inset HomeBannerHolder takes from its
     * screenWidth.
     */
    val imageWidth = (AppRuntimeCache.getInstance().getScreenWidth(context) - DensityUtil.dp2px(context, 20f)) //宽

    //是否曝光
    override fun reportExposure() {
        if (!checkState()) return
        // Nothing is reported when checkState fails or exposureData holds no ContentData.
        val data = exposureData as? ContentData ?: return
        ExposureReporter.recordExposureEvent(
            ExposureBean(
                appViewNumber = "home_model_5",
                appViewPosition = position,
                resourceInViewPosition = -1,
                resourceId = data.id,
                regionType = homeBean?.xRegionType ?: -1,
                layoutId = homeBean?.homeModelVo?.layoutId ?: -1,
                modelType = homeBean?.homeModelVo?.modelType ?: -1
            )
        )
    }

}
