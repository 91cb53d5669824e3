/*
 * Click action for the single image module. It opens the content's jump target through JumpHelper
 * and passes an ExposureBean tagged home_model_5. The bean carries the holder's position and the
 * content id, with -1 for the in-view position and for any homeBean field that is missing.
 */
package app.home.holder

import android.widget.ImageView
import app.intl.JumpHelper
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean

class HomeImageClickAction(private val content: ContentData, private val holder: HomeSingleImageHolder) : Function1<ImageView, Unit> {
    override fun invoke(it: ImageView) {
        JumpHelper.jump(
            content.jump,
            holder.context,
            exposureBean = ExposureBean(
                appViewNumber = "home_model_5",
                appViewPosition = holder.position,
                resourceInViewPosition = -1,
                resourceId = content.id,
                regionType = holder.homeBean?.xRegionType ?: -1,
                layoutId = holder.homeBean?.homeModelVo?.layoutId ?: -1,
                modelType = holder.homeBean?.homeModelVo?.modelType ?: -1
            )
        )
    }
}
