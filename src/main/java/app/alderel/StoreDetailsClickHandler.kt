/*
 * Handles a tap on a deal row's store. It always opens that store's details screen, then logs
 * extra analytics events depending on the holder's kind and source.
 */
package app.alderel

import analytics.EventLogger
import android.view.View
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_MIDDLE_PAGE
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity

class StoreDetailsClickHandler(private val holder: DealViewHolder, private val store: com.valrenor.shopsave.bean.AlderelStoreBean) : (View) -> Unit{
    override fun invoke(view: View) {
        AlderelStoreDetailsActivity.start(holder.context, store.id, null)
        // This check and the source check below are independent, so one tap can log both events,
        // either one, or neither.
        if (holder.kind == DEAL_FM_REGION_DEAL_MIDDLE_PAGE) {
            EventLogger.instance
                .logEvent(
                    holder.context,
                    "deal_middle_store_alderel_item_click",
                    mapOf("code" to holder.mCode)
                )
        }
        if (holder.source == 3) {
            EventLogger.instance.logEvent(holder.context, "deals_details_ss", mapOf("id" to store.id))
        }
    }
}
