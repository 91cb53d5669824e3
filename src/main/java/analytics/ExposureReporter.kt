/*
 * Tracks how long list items stay on screen and queues exposure and click records for upload. A
 * scroll handler calls scanVisibleItems, which passes each attached item view to
 * handleItemVisibility. That method marks a view visible with a start time in its tags. When the
 * view leaves after at least 500 ms, it asks the matching view holder to report or records an
 * event. Records gather in pendingEvents, and SaveResourceLogRequest empties uploadingEvents after
 * a successful upload.
 */
package analytics

import app.home.adapter.ProductListAdapter
import app.home.adapter.StoreListAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.util.ExposureBean
import app.home.holder.HomeItemHolder
import java.util.Objects
import app.log.DebugLog
import app.viewholder.EventViewHolder

object ExposureReporter {
    /**
     * Adds happen only while the size is at most 2000, so the list can reach 2001 entries.
     */
    val pendingEvents = mutableListOf<ExposureBean>()
    val uploadingEvents = mutableListOf<ExposureBean>()

    /**
     * Called by SaveResourceLogRequest after each upload attempt, whether it succeeded or failed.
     */
    interface NextCallback {
        fun next()
    }

    /**
     * Directions 1 and 2 test the horizontal midpoint, 0 and 3 test the vertical one, and any
     * other value counts as leaving. Example: left 100 and right 300 give midpoint 200, which lies
     * in 0..1080 for a list 1080 pixels wide, so the item is visible.
     */
    fun handleItemVisibility(scrollDirection: Int, parent: RecyclerView, position: Int, child: View) {
        // an item counts as visible while its midpoint lies inside the list
        if (scrollDirection == 1 || scrollDirection == 2) {
            if ((child.right + child.left) / 2 in 0..parent.width) {
                onItemVisible(scrollDirection, parent, position, child)
            } else {
                onItemInvisible(scrollDirection, parent, position, child)
            }
        } else if (scrollDirection == 0 || scrollDirection == 3) {
            if ((child.bottom + child.top) / 2 in 0..parent.height) {
                onItemVisible(scrollDirection, parent, position, child)
            } else {
                onItemInvisible(scrollDirection, parent, position, child)
            }
        } else {
            onItemInvisible(scrollDirection, parent, position, child)
        }
    }

    fun scanVisibleItems(scrollDirection: Int, recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (scrollDirection == 0) {
            layoutManager as StaggeredGridLayoutManager
            // This fixed size of 4 is why the else branch rejects span counts above 4.
            val firstVisibleItemPositions = IntArray(4)
            layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions)
            val lastVisibleItemPositions = IntArray(4)
            if (4 >= layoutManager.spanCount) {
                val spanCount = layoutManager.spanCount
                layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
                // Scans from the first visible position of the first span to the last visible
                // position of the last span, skipping positions with no attached view.
                val startLine = firstVisibleItemPositions[0]
                val endLine = lastVisibleItemPositions[spanCount - 1]
                for (lineNum in startLine..endLine) {
                    layoutManager.findViewByPosition(lineNum)?.let {
                        handleItemVisibility(scrollDirection, recyclerView, lineNum, it)
                    }
                }
            } else {
                throw IllegalArgumentException("Provided int[]'s size must be more than or equal to span count. Expected:" + layoutManager.spanCount + ", array size:" + 4)
            }
        } else if (scrollDirection == 1 || scrollDirection == 2 || scrollDirection == 3) {
            layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            for (lineNum in firstVisibleItemPosition..lastVisibleItemPosition) {
                layoutManager.findViewByPosition(lineNum)?.let {
                    handleItemVisibility(scrollDirection, recyclerView, lineNum, it)
                }
            }
        }
    }

    private fun onItemVisible(scrollDirection: Int, parent: RecyclerView, position: Int, child: View) {
        (child.getTag(2020112702) as? Int)?.let {
            if (it == 1) return
        }
        child.setTag(2020112703, System.currentTimeMillis())
        child.setTag(2020112702, 1)
        // Throws a NullPointerException if the application instance is not set.
        Objects.requireNonNull(BaseApplication.INSTANCE)
    }

    private fun onItemInvisible(scrollDirection: Int, parent: RecyclerView, position: Int, child: View) {
        val oldVal = child.getTag(2020112702) as? Int
        val timeStart = child.getTag(2020112703)
        // Example: visible at 1000 ms and leaving at 1400 ms gives 400 ms, which is below 500, so
        // nothing is reported.
        if (oldVal == 1 && timeStart is Long) {
            // only items that stayed visible for at least 500 ms count as exposed
            if (System.currentTimeMillis() - timeStart >= 500L) {
                val childViewHolder = parent.findViewHolderForAdapterPosition(position)
                when (scrollDirection) {
                    0 -> (childViewHolder as? HomeItemHolder)?.reportExposure()
                    1 -> (childViewHolder as? ProductListAdapter.ProductHolder)?.reportExposure()
                    2 -> (childViewHolder as? StoreListAdapter.StoreHolder)?.reportExposure()
                    3 -> (childViewHolder as? EventViewHolder)?.let {
                        // Read before the flag is reset below.
                        if (it.itemView.getTag(2020112702) == 1) {
                            recordExposureEvent(ExposureBean("feed_item", 0, -1L, -1, 10, -1L, 4))
                        }
                    }
                }
            }
        }
        // Reset on every call, so the next visible pass starts a fresh timer.
        child.setTag(2020112702, 0)
        Objects.requireNonNull(BaseApplication.INSTANCE)
    }

    fun recordExposureEvent(data: ExposureBean) {
        // Events with a zero layoutId or resourceId are dropped. The copy keeps the caller's bean
        // unchanged by the behaviorType and pushDara writes.
        if (data.layoutId != 0L && data.resourceId != 0L && pendingEvents.size <= 2000) {
            data.copy().apply {
                behaviorType = 1
                pushDara = null
                pendingEvents.add(this)
            }
        }
    }

    /**
     * Uses the same checks as recordExposureEvent, but sets behaviorType 2 and stamps the click
     * time.
     */
    fun recordClickEvent(data: ExposureBean) {
        if (data.layoutId != 0L && data.resourceId != 0L && pendingEvents.size <= 2000) {
            data.copy().apply {
                behaviorType = 2
                clickTime = System.currentTimeMillis()
                pushDara = null
                pendingEvents.add(this)
            }.also {
                DebugLog.logInfo("ResourceStatisticsHelp", "资源位 点击" + data)
            }
        }
    }
}
