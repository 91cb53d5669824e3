/*
 * Home-feed row with a cover image, a title and a content list. bindContent hides the row when
 * there is no model or no content. Otherwise it stores the content list as exposureData, loads the
 * cover and title, and posts a TaskRunnable with the model onto the RecyclerView's message queue.
 * reportExposure later walks that same exposureData and records one ExposureBean per ContentData,
 * using the home_model_23 tag that the click listener also uses.
 */
package app.home.holder

import com.bumptech.glide.Glide
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.ExposureReporter
import image.ImageLoader2
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import shop.task.TaskRunnable
import app.display.DensityUtil

class ContentListViewHolder(val context: Context, itemView: View) : HomeItemHolder(
    context, itemView
) {
    private val imgCoverImage: ImageView
    private val tvTitle: TextView
    val contentList: RecyclerView

    /**
     * Fixed 50dp size, converted to pixels once when the holder is constructed.
     */
    val iconSizePx: Int

    init {
        imgCoverImage = itemView.findViewById<ImageView>(R.id.image1)
        tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        contentList = itemView.findViewById<RecyclerView>(R.id.content_list)
        iconSizePx =
            DensityUtil.dp2px(context, 50f)
    }

    fun bindContent(data: HomeBean) {
        // A null model and a null or empty contentData both set the row to GONE, so it takes no
        // space in the list.
        if (null == data.homeModelVo || data.homeModelVo?.contentData.isNullOrEmpty()) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            exposureData = data.homeModelVo?.contentData

            ImageLoader2.load(
                data.homeModelVo?.layoutImg, context, Glide.with(
                    context
                ), R.drawable.placeholder_banner
            ).error(R.drawable.placeholder_banner).into(imgCoverImage)
            // A null or empty title clears the text explicitly, so a recycled holder cannot keep
            // an earlier row's title.
            if (TextUtils.isEmpty(data.homeModelVo?.layoutTitle)) {
                tvTitle.text = ""
            } else {
                tvTitle.text = data.homeModelVo?.layoutTitle
            }
            contentList.post(TaskRunnable(this, data.homeModelVo))
        }
    }

    override fun reportExposure() {
        if (!checkState()) return
        // Stops unless exposureData is a List, which is how bindContent stores it.
        if (exposureData !is List<*>) return
        for ((index, data) in (exposureData as List<*>).withIndex()) {
            // Entries that are not ContentData are skipped, but they still advance the index. So
            // the reported index always matches the item's place in the list.
            if (data is ContentData) {
                val exposureBean = ExposureBean(
                    "home_model_23", this.position, data.id, index, this.homeBean?.xRegionType ?: -1,
                    this.homeBean?.homeModelVo?.layoutId ?: -1,
                    this.homeBean?.homeModelVo?.modelType ?: -1
                )
                ExposureReporter.recordExposureEvent(exposureBean)
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
