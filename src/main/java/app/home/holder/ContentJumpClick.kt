/*
 * Opens data.jump through JumpHelper when an image is tapped, attaching a home_model_3
 * ExposureBean built from the holder position, content id and image index, with -1 wherever
 * homeBean fields are null.
 */
package app.home.holder

import android.widget.ImageView
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean
import app.intl.JumpHelper

class ContentJumpClick(private val data: ContentData, private val holder: ModelGridHolder, private val index: Int) : (ImageView) -> Unit {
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
