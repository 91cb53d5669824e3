/*
 * Shows a titled four-column grid of content items with an optional badge and a "more" link, and
 * reports one exposure per item. bind stores the item list as exposureData, fills a new
 * HomeContentAdapter and wires the more-link click, and reportExposure later walks that stored
 * list. Binding returns early when the model or its content list is null, so the views keep their
 * previous state.
 */
package app.home.holder

import analytics.ExposureReporter
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home2.HomeRvHelper
import app.intl.JumpHelper
import app.social.HomeContentAdapter
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.MODEL_MORE_ID
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean

/**
 * 全局四宫格
 */
class ContentGridHolder(private val context: Context, itemView: View) :
    HomeItemHolder(
        context,
        itemView
    ) {
    /**
     * Views are looked up once per holder and reused across binds.
     */
    val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
    val moreView = itemView.findViewById<TextView>(R.id.tvMore)
    val badgeView = itemView.findViewById<TextView>(R.id.tvNew)
    val recyclerView = itemView.findViewById<RecyclerView>(R.id.rvData)

    /**
     * Records one event per ContentData entry and passes its position in the list. Entries of
     * other types are skipped but still use up an index, so for [a, x, b] with x not a
     * ContentData, a gets 0 and b gets 2.
     */
    override fun reportExposure() {
        if (!checkState()) return

        if (exposureData !is List<*>) return

        val dataList = exposureData as List<*>
        dataList.forEachIndexed { index, any ->
            if (any is ContentData) {
                val id = any.id
                val xRegionType = homeBean?.xRegionType ?: -1
                val layoutId = homeBean?.homeModelVo?.layoutId ?: -1L
                val modelType = homeBean?.homeModelVo?.modelType ?: -1

                ExposureReporter.recordExposureEvent(
                    ExposureBean(
                        "",
                        position,
                        id,
                        index,
                        xRegionType,
                        layoutId,
                        modelType
                    )
                )
            }
        }
    }

    fun bind(data: HomeBean) {
        // A null model or content list returns before exposureData is set, so any earlier value
        // stays.
        val homeModelVo = data.homeModelVo ?: return
        val contentData = homeModelVo.contentData ?: return
        exposureData = contentData

        // The badge shows only when isAddNew is exactly 1; any other value hides it.
        if (homeModelVo.isAddNew == 1) badgeView.visibility = View.VISIBLE
        else badgeView.visibility = View.GONE

        // A new layout manager and adapter are created on every bind, so the grid never keeps
        // items from an earlier bind.
        recyclerView.layoutManager =
            GridLayoutManager(context, 4)
        val adapter =
            HomeContentAdapter(
                context
            )
        adapter.clearItems()
        adapter.addAll(contentData)
        adapter.homeBean = data
        recyclerView.adapter = adapter

        // Title and more texts both come from the same model, selected by the third argument.
        HomeRvHelper.bindLayoutText(titleView, homeModelVo, 1)
        HomeRvHelper.bindLayoutText(moreView, homeModelVo, 2)


        // 点击查看更多
        moreView.setSingleClickListener {
            // The jump target is the model captured at bind time, while region, layout and model
            // type are read from homeBean at click time.
            val jump = homeModelVo.jump
            val xRegionType = homeBean?.xRegionType ?: -1
            val layoutId = homeBean?.homeModelVo?.layoutId ?: -1L
            val modelType = homeBean?.homeModelVo?.modelType ?: -1
            // The click is reported with MODEL_MORE_ID as the id and -1 as the index, not an
            // item's values.
            JumpHelper.jump(
                jump,
                context,
                exposureBean = ExposureBean(
                    "", position, MODEL_MORE_ID, -1,
                    xRegionType, layoutId, modelType
                )
            )
        }
    }
}
