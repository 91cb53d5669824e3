/*
 * Binds a horizontal coupon list for a home module and reports its exposures: bindData stores the
 * module's contentData as exposureData and installs a new CouponModelAdapter, and reportExposure
 * later records one home_model_17 event per ContentData in that list.
 */
package app.home.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.ExposureReporter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import shop.ui.coupon.CouponModelAdapter

class ModuleListHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {

    val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)

    override fun reportExposure() {
        if (!checkState()) {
            return
        }

        // Since bindData nulls exposureData for an empty module, reportExposure records nothing
        // for it; a value that is not a List also stops here.
        exposureData?.let {
            if (it !is List<*>) {
                return
            }

            // Each event carries the element's list index, so if the second of three items were
            // not ContentData, the third would still report index 2.
            for ((index, data) in it.withIndex()) {
                if (data is ContentData) {
                    ExposureReporter.recordExposureEvent(
                        ExposureBean(
                            "home_model_17",
                            position,
                            data.id,
                            index,
                            homeBean?.xRegionType ?: -1,
                            homeBean?.homeModelVo?.layoutId ?: -1,
                            homeBean?.homeModelVo?.modelType ?: -1,
                        )
                    )
                }
            }
        }

    }

    fun bindData(data: HomeBean) {
        val contentDataList = data.homeModelVo?.contentData
        // A null or empty list clears exposureData and the adapter, then returns early.
        if (contentDataList.isNullOrEmpty()) {
            exposureData = null
            recyclerView.adapter = null
            return
        }

        exposureData = contentDataList

        val contentIds = LongArray(contentDataList.size)
        for ((index, contentData) in contentDataList.withIndex()) {
            contentIds[index] = contentData.id
        }

        // The layout manager and adapter are built anew on every bind instead of being reused from
        // the previous item.
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val mAdapter = CouponModelAdapter(context)
        mAdapter.clearItems()
        mAdapter.addAll(contentDataList)

        mAdapter.homeBean = data

        recyclerView.adapter = mAdapter
    }

}
