/*
 * View holder for the home deals module. bindDeals fills a horizontal list of DeaRecord items and
 * makes the whole card clickable. reportExposure records a single home_model_20 exposure.
 * bindDeals is what sets exposureData to the HomeBean, so reportExposure returns early until a
 * bind with a non-empty deal list has run. An item click and a card click do the same work: jump
 * to the module's jump target and record a click with appViewPosition -99 and
 * resourceInViewPosition -1.
 */
package app.home.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import analytics.ExposureReporter
import com.valrenor.shopsave.adapter.deal.DealRankRvAdapter
import app.intl.JumpHelper
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.base.BaseRvAdapter

/**
 *首页推荐Deal位
 */
class HomeDealsHolder(private val context: Context, itemView: View) : HomeItemHolder(context, itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.deaLabel)
    private val dealsList: RecyclerView = itemView.findViewById(R.id.deals)

    override fun reportExposure() {
        if (!checkState()) return
        // Only a HomeBean counts. The module is reported at in-view position 0, with homeBean's
        // middleCodeWithId as the resource id and -1 wherever a value is absent.
        if (exposureData !is HomeBean) return

        ExposureReporter.recordExposureEvent(
            ExposureBean(
                appViewNumber = "home_model_20",
                appViewPosition = position,
                resourceInViewPosition = 0,
                resourceId = homeBean?.middleCodeWithId ?: -1,
                regionType = homeBean?.xRegionType ?: -1,
                layoutId = homeBean?.homeModelVo?.layoutId ?: -1,
                modelType = homeBean?.homeModelVo?.modelType ?: -1
            )
        )
    }

    /**
     * A new DealRankRvAdapter is built and attached on every bind, replacing the previous adapter
     * and its items instead of reusing them.
     */
    fun bindDeals(dataAll: HomeBean) {
        val deals = dataAll.dealsList
        // With a null or empty list, the stored data, the adapter and the card click listener are
        // cleared before returning.
        if (deals.isNullOrEmpty()) {
            this.exposureData = null
            dealsList.adapter = null
            itemView.setOnClickListener(null)
            itemView.isClickable = false
            return
        }
        this.exposureData = dataAll
        val adapter = DealRankRvAdapter(context)
        // The clicked position and record are not used. Every item opens the jump of dataAll's
        // homeModelVo, the same target as the card.
        adapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<DeaRecord> {
            override fun baseRvItemClick(position: Int, data: DeaRecord) {
                JumpHelper.jump(dataAll.homeModelVo?.jump, context)
                // Click fields are read from the holder's homeBean at click time, not from
                // dataAll. Here regionType comes from homeModelVo.regionType, not the xRegionType
                // used for exposure.
                ExposureReporter.recordClickEvent(
                    ExposureBean(
                        appViewNumber = "home_model_20",
                        appViewPosition = -99,
                        resourceInViewPosition = -1,
                        resourceId = homeBean?.middleCodeWithId ?: -1,
                        regionType = homeBean?.homeModelVo?.regionType ?: -1,
                        layoutId = homeBean?.homeModelVo?.layoutId ?: -1,
                        modelType = homeBean?.homeModelVo?.modelType ?: -1
                    )
                )
            }
        })
        // The layout manager and adapter are attached before addData, so the list shows the deals
        // passed to this bind.
        dealsList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        dealsList.adapter = adapter
        adapter.addData(deals)

        // The title is the string resource followed by a ">" sign.
        titleView.text = "${context.getString(R.string.ishop0126)}>"

        // This restores the card click that the empty-list branch cleared on an earlier bind.
        itemView.setSingleClickListener {
            JumpHelper.jump(dataAll.homeModelVo?.jump, context)
            ExposureReporter.recordClickEvent(
                ExposureBean(
                    appViewNumber = "home_model_20",
                    appViewPosition = -99,
                    resourceInViewPosition = -1,
                    resourceId = homeBean?.middleCodeWithId ?: -1,
                    regionType = homeBean?.homeModelVo?.regionType ?: -1,
                    layoutId = homeBean?.homeModelVo?.layoutId ?: -1,
                    modelType = homeBean?.homeModelVo?.modelType ?: -1
                )
            )
        }
    }

}
