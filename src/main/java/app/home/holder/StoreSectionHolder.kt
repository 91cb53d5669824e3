/*
 * Shows a store section whose products sit in a nested RecyclerView and reports exposure at both
 * levels. Each scroll of the nested list has ExposureReporter scan its visible items.
 * reportExposure, gated by checkState(3), first lets every laid-out ProductHolder report itself,
 * then records the section's own home_model_7 event with the store id, using -1 for missing
 * fields.
 */
package app.home.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.ExposureReporter
import app.home.adapter.ProductListAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.util.ExposureBean

class StoreSectionHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {

    val titleView: TextView = itemView.findViewById(R.id.tv_layout_title)
    val moreView: TextView = itemView.findViewById(R.id.tv_more)
    val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_recycler_view)

    val scrollListener = ScrollExposureListener()
    inner class ScrollExposureListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // RecyclerView also calls onScrolled with zero deltas after a layout change, so a
            // rescan happens then as well.
            ExposureReporter.scanVisibleItems(1, recyclerView)
        }
    }

    override fun reportExposure() {
        if (!checkState(3)) {
            return
        }
        val count = recyclerView.adapter?.itemCount?: 0
        if (count > 0) {
            for (i in 0 until count) {
                // This lookup returns null for positions that have no laid-out holder, so only
                // items currently attached report here.
                val holder: RecyclerView.ViewHolder? = recyclerView.findViewHolderForAdapterPosition(i)
                if (holder is ProductListAdapter.ProductHolder) {
                    holder.reportExposure()
                }
            }
        }
        // The section's own event is recorded even when the adapter is empty or missing.
        ExposureReporter.recordExposureEvent(ExposureBean("home_model_7",
            position,
            homeBean?.store?.indexStoreId?: -1,
            -1,
            homeBean?.xRegionType?: -1, homeBean?.homeModelVo?.layoutId?: -1, homeBean?.homeModelVo?.modelType?: -1))
    }

}
