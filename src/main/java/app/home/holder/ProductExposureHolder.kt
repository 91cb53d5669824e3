/*
 * Holds references to the views of one product card and reports a single exposure event for it.
 * reportExposure acts only when the base holder's checkState passes and exposureData holds a
 * ProductBean. The event carries the product id, the holder position and the region type, while
 * the in-view position, layout and model values are fixed.
 */
package app.home.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import analytics.ExposureReporter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.util.ProductBean

/**
 * Views are looked up once when the holder is created; nothing in this class writes to them.
 */
class ProductExposureHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {
    // 1. 主容器
    val imageLayout: RelativeLayout = itemView.findViewById(R.id.view_example)

    // 2. 头图区域
    val productImage: ImageView = itemView.findViewById(R.id.view_cover)
    val activityImage1: ImageView = itemView.findViewById(R.id.view_image1)
    val activityImage2: ImageView = itemView.findViewById(R.id.view_image2)
    val activityImage3: ImageView = itemView.findViewById(R.id.view_image3)
    val activityImage4: ImageView = itemView.findViewById(R.id.view_image4)

    // 3. 核心内容
    val titleText: TextView = itemView.findViewById(R.id.tv_product_title)
    val priceText: TextView = itemView.findViewById(R.id.tv_product_price)
    val originalPriceText: TextView = itemView.findViewById(R.id.tv_expense)

    // 4. 附加信息
    val currencyText: TextView = itemView.findViewById(R.id.tv_address)
    val soldText: TextView = itemView.findViewById(R.id.tv_volume_sale)
    val commissionText: TextView = itemView.findViewById(R.id.tv_store)
    val couponLabel: TextView = itemView.findViewById(R.id.tv_sub_2)
    val couponAmountText: TextView = itemView.findViewById(R.id.tv_numker)

    // 5. 角标和标签
    val starView: ImageView = itemView.findViewById(R.id.iv_tag)
    val discountText: TextView = itemView.findViewById(R.id.tv_text)

    // 6. 互动元素
    val couponLayout: LinearLayout = itemView.findViewById(R.id.ll_product_footer)


    /**
     * This class never assigns exposureData, so an event is sent only when the value already
     * stored there is a ProductBean.
     */
    override fun reportExposure() {
        if (!checkState()) return
        if (exposureData !is ProductBean) return
        // The explicit cast is needed because exposureData is a mutable property of the base
        // holder, and Kotlin does not smart-cast such a property after the is check.
        val productBean = exposureData as ProductBean
        // regionType2 is not passed here, so ExposureBean's own default is used for it.
        ExposureReporter.recordExposureEvent(
            data = ExposureBean(
                appViewNumber = "home_mtl_product",
                resourceId = productBean.productId,
                resourceInViewPosition = -1,
                layoutId = -1L,
                modelType = 2,
                appViewPosition = position,
                regionType = homeBean?.xRegionType ?: -1,
            )
        )
    }
}
