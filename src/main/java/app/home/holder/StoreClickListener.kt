/*
 * Handles a tap on a store section's TextView. It opens SingleBrandActivity for the store of the
 * bean given at construction, then records a home_model_7 click event from the holder's current
 * position and homeBean, with -1 for missing fields.
 */
package app.home.holder

import android.widget.TextView
import analytics.ExposureReporter
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean

class StoreClickListener(val holder: StoreSectionHolder, val bean: HomeBean) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // bean.store!! throws if the bean has no store, and in that case no click event is
        // recorded.
        SingleBrandActivity.start(holder.context, bean.store!!.indexStoreId, null)
        ExposureReporter.recordClickEvent(ExposureBean("home_model_7",
            holder.position,
            holder.homeBean?.store?.indexStoreId?: -1,
            -1,
            holder.homeBean?.xRegionType?: -1, holder.homeBean?.homeModelVo?.layoutId?: -1, holder.homeBean?.homeModelVo?.modelType?: -1))
    }
}
