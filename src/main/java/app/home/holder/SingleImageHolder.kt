/*
 * Shows the first content item of a bean's first module as one full image of a fixed size, then
 * reports its exposure and handles taps. bindData stores that item in exposureData, sizes the view
 * and loads the picture. reportExposure reads exposureData when checkState allows, so it records
 * nothing before a bind. On a tap, the item's jump target opens with a matching exposure record.
 */
package app.home.holder

import com.bumptech.glide.Glide
import android.content.Context
import android.view.View
import android.widget.ImageView
import analytics.EventLogger
import analytics.ExposureReporter
import app.config.AppRuntimeCache
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.click
import com.valrenor.shopsave.utils.help.getImageUrl

class SingleImageHolder(private val context: Context, itemView: View, private val type: Int) : HomeItemHolder(context, itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)

    private var imageHeight: Int = 0
    private var imageWidth: Int = 0

    init {
        // The height is the cached thumb height plus 33 dp and the width is the thumb width. Both
        // are fixed once per holder, whatever the item.
        imageHeight = AppRuntimeCache.getInstance().getThumbHeight(context);
        imageHeight += AppRuntimeCache.getInstance().getPixelsForDp(context, 33f);
        imageWidth = AppRuntimeCache.getInstance().getThumbWidth(context);
    }

    /**
     * The event's index is -1. Its region, layout and model fields come from the holder's homeBean
     * and its first module, and each falls back to -1 when missing.
     */
    override fun reportExposure() {
        if (checkState()) {
            val data = exposureData ?: return
            if(data is ContentData) {
                val id: Long = data.id
                val regionType: Int = homeBean?.xRegionType ?: -1
                val layoutId: Long = homeBean?.homeModelVoList?.get(0)?.layoutId ?: -1
                val modelType: Int = homeBean?.homeModelVoList?.get(0)?.modelType ?: -1
                val regionType2 = homeBean?.xRegionType2 ?: -1
                ExposureReporter.recordExposureEvent(ExposureBean("", position, id, -1, regionType, layoutId, modelType, regionType2 = regionType2))
            }
        }
    }

    fun bindData(item: HomeBean?) {
        val modelVo = item?.homeModelVoList
        // A null bean, or one with no modules or no content, returns before exposureData is set.
        // The view then keeps whatever it showed before.
        if (modelVo.isNullOrEmpty()) {
            return
        }
        val contentDataArray = modelVo[0].contentData
        if (contentDataArray.isNullOrEmpty()) {
            return
        }
        val data = contentDataArray[0]
        exposureData = data
        val params = image.layoutParams
        params.height = imageHeight
        image.layoutParams = params
        // override decodes the image at the same width and height as the view.
        Glide.with(context).load(getImageUrl(data.img, context)).override(imageWidth, imageHeight).into(image)
        image.click {
            val id: Long = data.id
            val regionType: Int = homeBean?.xRegionType ?: -1
            val layoutId: Long = homeBean?.homeModelVoList?.get(0)?.layoutId ?: -1
            val modelType: Int = homeBean?.homeModelVoList?.get(0)?.modelType ?: -1
            val regionType2 = homeBean?.xRegionType2 ?: -1
            JumpHelper.jump(data.jump, context, exposureBean = ExposureBean("", position, id, -1, regionType, layoutId, modelType, regionType2 = regionType2))
            // Only holders built with this type log the extra click event. Its second value falls
            // back to 0 when the bean or parameter1 is null.
            if (type == 2022010402) {
                EventLogger.instance.logEvent(context, "mid_page_model_38_click", mapOf("vL1" to data.id, "vL2" to (homeBean?.parameter1 ?: 0)))
            }
        }

    }
}
