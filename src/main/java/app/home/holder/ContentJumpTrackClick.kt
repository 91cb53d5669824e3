/*
 * Opens data.jump through JumpHelper on an image tap and passes a home_model_3 ExposureBean with
 * the same fields ModelGridHolder.reportExposure records, so click and exposure match; null
 * homeBean values become -1.
 */
package app.home.holder

import android.widget.ImageView
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean
import app.intl.JumpHelper

class ContentJumpTrackClick(private val data: ContentData, private val holder: ModelGridHolder, private val index: Int) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        JumpHelper.jump(
            data.jump,
            holder.context,
            exposureBean = ExposureBean(
                "home_model_3",
                holder.position,
                data.id,
                index,
                holder.homeBean?.xRegionType ?: -1,
                holder.homeBean?.homeModelVo?.layoutId ?: -1,
                holder.homeBean?.homeModelVo?.modelType ?: -1
            )
        )
    }
}
