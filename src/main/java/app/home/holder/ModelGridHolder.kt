/*
 * Holds a home module with a title and four images, fixes the image height from the screen width
 * at construction, and reports one home_model_3 exposure per ContentData in exposureData, with the
 * fields the content click listeners attach to their jumps.
 */
package app.home.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.ExposureReporter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean
import app.display.DensityUtil
import app.config.AppRuntimeCache
import kotlin.math.roundToInt

class ModelGridHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {

    val layout: LinearLayout = itemView.findViewById(R.id.layout)
    val image1 = itemView.findViewById<ImageView>(R.id.image1)
    val image2 = itemView.findViewById<ImageView>(R.id.image2)
    val image3 = itemView.findViewById<ImageView>(R.id.image3)
    val image4 = itemView.findViewById<ImageView>(R.id.image4)
    val titleView = itemView.findViewById<TextView>(R.id.titleView)

    /**
     * The 200 default is always replaced in init.
     */
    var imageHeight = 200

    init {
        val width = (AppRuntimeCache.getInstance().getScreenWidth(context)
                - DensityUtil.dp2px(context, 48f)) / 3
        // Example: a 1080px screen where 48dp is 144px gives width 312, and 312 × 1.34951 ≈ 421.05
        // rounds to an imageHeight of 421.
        imageHeight = (width * 1.34951).roundToInt()
    }

    override fun reportExposure() {
        if (!checkState()) {
            return
        }

        exposureData?.let {
            if (it !is List<*>) {
                return
            }

            // The index counts every element, so a non-ContentData entry still uses an index and
            // later ContentData items keep their list positions.
            for ((index, data) in it.withIndex()) {
                if (data is ContentData) {
                    ExposureReporter.recordExposureEvent(
                        ExposureBean(
                            "home_model_3",
                            position,
                            data.id,
                            index,
                            homeBean?.xRegionType ?: -1,
                            homeBean?.homeModelVo?.layoutId ?: -1,
                            homeBean?.homeModelVo?.modelType ?: -1
                        )
                    )
                }
            }
        }
    }

}
