/*
 * Opens DealMiddlePageActivity from the DealDetailsActivity list click, passing along the clicked
 * item's middleCode.
 */
package app.callback2

import adapter.base.BaseListAdapter
import com.valrenor.shopsave.activity.deal.DealDetailsActivity
import com.valrenor.shopsave.activity.deal.DealMiddlePageActivity
import com.valrenor.shopsave.bean.MiddleVos

/**
 * [BaseListAdapter.OnItemClickListener] that opens the middle page for the clicked item.
 */
class MiddlePageOpener(val activity: DealDetailsActivity) :
    BaseListAdapter.OnItemClickListener<Any> {

    override fun onItemClick(position: Int, bean: Any) {
        // The bean must be a MiddleVos; any other item type throws a ClassCastException here.
        DealMiddlePageActivity.start(activity, 1, (bean as MiddleVos).middleCode, null)
    }
}
