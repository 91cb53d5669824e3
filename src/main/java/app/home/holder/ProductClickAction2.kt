/*
 * A click handler for a product view that opens the product detail screen and then records a click
 * event. Because it is a Function1<View, Unit>, it can be passed wherever a (View) -> Unit lambda
 * is expected.
 */
package app.home.holder

import analytics.ExposureReporter
import android.view.View
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.util.ProductBean

class ProductClickAction2(private val holder: ProductExposureHolder, private val product: ProductBean) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // 按区域类型设置商品来源
        val from = when (holder.homeBean?.xRegionType) {
            2 -> "101"
            15 -> "103"
            else -> "0"
        }

        ProductDetailsActivity.startActivity2(holder.context, product.productId, activityType = from)

        // Layout id is fixed at -1L and model type at 2 here, while the holders read those values
        // from homeBean.
        val bean = ExposureBean(
            "home_mtl_product",
            holder.position,
            product.productId,
            -1,
            holder.homeBean?.xRegionType ?: -1,
            -1L,
            2
        )
        ExposureReporter.recordClickEvent(bean)
    }
}
