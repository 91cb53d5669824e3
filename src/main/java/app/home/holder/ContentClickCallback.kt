/*
 * Handles taps on FourImageAdapter images for a BannerHolder by jumping to the tapped item's
 * target. The attached ExposureBean mirrors BannerHolder.reportExposure, using -1 for region,
 * layout and model type whenever the holder's homeBean or its homeModelVo is null.
 */
package app.home.holder

import app.home.adapter.FourImageAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean
import app.intl.JumpHelper

class ContentClickCallback(val holder: BannerHolder) :
    FourImageAdapter.OnImageClickListener {

    override fun onImageClick(position: Int, data: ContentData) {
        val xRegion = holder.homeBean?.xRegionType ?: -1
        val templateRegionId = holder.homeBean?.homeModelVo?.layoutId ?: -1L
        val styleType = holder.homeBean?.homeModelVo?.modelType ?: -1
        JumpHelper.jump(
            data.jump,
            holder.context,
            exposureBean = ExposureBean(
                "home_model_2",
                holder.itemPosition,
                data.id,
                holder.index,
                xRegion,
                templateRegionId,
                styleType
            )
        )
    }
}
