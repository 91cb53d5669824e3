/*
 * Holds a home-list row with a title, a ViewPager2 banner and a circle indicator, and reports
 * exposure for the banner's items. reportExposure must first pass the base checkState gate. It
 * then treats exposureData as a list and records one ExposureBean per ContentData entry, using the
 * same identifiers that ContentClickCallback sends when an item is tapped.
 */
package app.home.holder

import analytics.ExposureReporter
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean
import me.relex.circleindicator.CircleIndicator3

class BannerHolder(
    val context: Context,
    view: View,
) : HomeItemHolder(context, view) {
    val title: TextView
    val banner: ViewPager2
    val indicator: CircleIndicator3

    init {
        title = itemView.findViewById<TextView>(R.id.tv_title)
        banner = itemView.findViewById<ViewPager2>(R.id.banner_home_model_2)
        indicator = itemView.findViewById<CircleIndicator3>(R.id.indicator_constraint_item_home_model)
    }

    override fun reportExposure() {
        if (!checkState()) {
            return
        }
        // Any exposureData that is not a List ends the report, and entries that are not
        // ContentData are skipped, so a list of three items with one foreign entry records two
        // events.
        val contentList = exposureData as? List<*> ?: return
        if (contentList.isEmpty()) {
            return
        }
        for (contentData in contentList) {
            if (contentData is ContentData) {
                val templateRegionId = homeBean?.homeModelVo?.layoutId ?: -1L
                val styleType = homeBean?.homeModelVo?.modelType ?: -1
                ExposureReporter.recordExposureEvent(
                    ExposureBean(
                        "home_model_2",
                        itemPosition,
                        contentData.id,
                        index,
                        homeBean?.xRegionType ?: -1,
                        templateRegionId,
                        styleType
                    )
                )
            }
        }
    }
}
