/*
 * Flips the selection of a tapped colour option, redraws the owner's colour list, reapplies the
 * popup's filter and logs the option's title; a second tap on the same option deselects it.
 */
package app.popup2

import com.valrenor.shopsave.bean.SelfFilterItemBean

import adapter.base.BaseListAdapter
import analytics.EventLogger

class ColorFilterClickListener(
    @JvmField val owner: SelfProductFilterPopup
) : BaseListAdapter.OnItemClickListener<SelfFilterItemBean> {
    override fun onItemClick(position: Int, data: SelfFilterItemBean) {
        data.isSelected = !data.isSelected
        owner.colorAdapter.refreshAll(0L)
        owner.applyFilter(true)
        EventLogger.instance.logEvent(owner.mActivity, "self_category_pl_filter_color", mapOf("" to (data.title)))
    }
}
