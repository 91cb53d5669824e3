/*
 * Loads the campaign type list through BaseObserver and, on success, fills the panel's category
 * grid with an "all" entry followed by the returned records. Clicking an entry stores its id on
 * the panel, shows its name, asks the panel to report the change and collapses the grid.
 */
package app.zenlano

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.AlderelClassification
import com.valrenor.shopsave.bean.AlderelClassificationBean
import com.valrenor.shopsave.bean.BaseData
import adapter.base.BaseListAdapter
import alderel.list.AlderelClassificationAdapter
import app.network.BaseObserver

class CampaignTypeFetcher(val holder: SoftSortPanel, context: Context) :
    BaseObserver<AlderelClassificationBean>(context, "campaign/getCampaignTypeList") {

    override fun showLoading(loading: Boolean) {}
    override fun showError(code: Int, errorMsg: String) {}
    override fun onSuccess(data: BaseData<AlderelClassificationBean>, code: Int) {
        holder.rv_soft.layoutManager = GridLayoutManager(holder.mContext, 2)
        val adapter: BaseListAdapter<AlderelClassification> = AlderelClassificationAdapter()
        adapter.setItemClickListener(CategoryItemListener(holder))
        holder.rv_soft.adapter = adapter
        // The leading entry has id 0, so picking it sets campaignTypeId to 0 rather than the
        // initial -1, which notifySortChanged treats as a change.
        adapter.addItem(
            AlderelClassification(
                0,
                holder.mContext.getString(R.string.all)
            )
        )
        adapter.addAll(data.data?.records)

        // The category label and its arrow become visible only once the list has arrived.
        holder.tv_soft_category.visibility = View.VISIBLE
        holder.iv_show_down_category.visibility = View.VISIBLE
    }

    private class CategoryItemListener(private val holder: SoftSortPanel) :
        BaseListAdapter.OnItemClickListener<AlderelClassification> {
        override fun onItemClick(position: Int, data: AlderelClassification) {
            holder.campaignTypeId = data.campaignTypeId
            holder.tv_soft_category.text = data.name
            holder.notifySortChanged()
            holder.rv_soft.visibility = View.GONE
            holder.iv_show_down_category.rotation = 0f
        }
    }
}
