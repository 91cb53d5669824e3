/*
 * Holds a titled section whose product RecyclerView contains store items. reportExposure forwards
 * exposure to each store holder, and scrollListener scans visible items on every scroll.
 */
package app.home.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import analytics.ExposureReporter
import androidx.recyclerview.widget.RecyclerView
import app.home.adapter.StoreListAdapter
import com.valrenor.shopsave.R

class SectionViewHolder(
    val context: Context,
    itemView: View
) : HomeItemHolder(context, itemView) {
    
    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    val moreView: TextView = itemView.findViewById(R.id.tv_hot_sale)
    val productList: RecyclerView = itemView.findViewById(R.id.rv_product_list)

    val scrollListener = ExposureScrollListener()

    override fun reportExposure() {
        if (!checkState(3)) return
        val itemCount = productList.adapter?.itemCount ?: 0
        if (itemCount > 0) {
            (0 until itemCount).forEach { position ->
                val viewHolder = productList.findViewHolderForAdapterPosition(position)
                if (viewHolder is StoreListAdapter.StoreHolder) {
                    viewHolder.reportExposure()
                }
            }
        }
    }

    // 滚动监听器，上滑下滑时扫描可见条目
    inner class ExposureScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Runs on each scroll callback, whether the scroll is horizontal or vertical.
            ExposureReporter.scanVisibleItems(2, recyclerView)
        }
    }
}
