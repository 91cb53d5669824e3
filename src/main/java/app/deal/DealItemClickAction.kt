/*
 * Handles a tap on a deal card: it hides the swipe-menu guide icon when the row is a swipe layout,
 * opens the deal's detail screen, then logs analytics events chosen by the holder's region,
 * selection mode and search flag. Every reporting value is read from the DealViewHolder at tap
 * time, so region, dealId or mCode set by the owner after binding still reach the events.
 */
package app.deal

import analytics.EventLogger
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_CATEGORY
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_MIDDLE_PAGE
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_MIDDLE_PAGE_NO_SOFT
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealDetailsActivity
import com.valrenor.shopsave.bean.DeaRecord
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

class DealItemClickAction(private val holder: DealViewHolder,
                          private val record: DeaRecord,
                          private val searchText: String) : (ConstraintLayout) -> Unit {
    override fun invoke(itemview: ConstraintLayout) {
        // Tapping the card hides the first-row guide at once instead of waiting for the delayed
        // hide scheduled in bind.
        if (holder.itemView is SwipeMenuLayout) {
            holder.itemView.findViewById<ImageView>(R.id.ivRightMenuGuide).visibility = View.GONE
        }
        DealDetailsActivity.start(holder.context, record.id)
        // 按列表来源上报点击事件
        when (holder.region) {
            // The category region sends dealId converted to text as code, the two middle-page
            // regions send mCode, and any other region logs nothing.
            DEAL_FM_REGION_DEAL_CATEGORY -> EventLogger.instance
                .logEvent(
                    holder.context,
                    "deal_category_item_click",
                    mapOf(
                        "id" to record.id,
                        "code" to holder.dealId.toString()
                    )
                )

            DEAL_FM_REGION_DEAL_MIDDLE_PAGE -> EventLogger.instance
                .logEvent(
                    holder.context,
                    "deal_middle_store_item_click",
                    mapOf(
                        "id" to record.id,
                        "code" to holder.mCode
                    )
                )
            DEAL_FM_REGION_DEAL_MIDDLE_PAGE_NO_SOFT -> EventLogger.instance.logEvent(holder.context, "deal_middle_custom_item_click", mapOf(
                "id" to record.id,
                "code" to holder.mCode
            ))
        }
        // Checked separately from region, so one tap can log up to three events; modes other than
        // 1 and 3 add none.
        when (holder.selectionMode) {
            1 -> {
                EventLogger.instance.logEvent(holder.context, "deals_search_deals", mapOf("id" to record.id))
            }
            3 -> {
                EventLogger.instance.logEvent(holder.context, "deals_details_rd", mapOf("id" to record.id))
            }
        }
        if (holder.showSelection) {
            EventLogger.instance.logEvent(holder.context, "search_result_click", mapOf("searchContent" to searchText))
        }
    }

}
