/*
 * Handles a click on a ProductViewHolder item. It picks an activity-type code from the holder's
 * viewType and logs analytics events for types 5 and 6. It then opens product details with that
 * code.
 */
package app.commodity

import analytics.EventLogger
import android.view.View
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.bean.util.ProductBean

/**
 * Implements (View) -> Unit, so an instance can be passed wherever a click lambda is expected.
 */
class ProductClickHandler(
    private val holder: ProductViewHolder,
    private val product: ProductBean,
    private val keyword: String
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Types 2 and 4 share "105", type 1 reuses the holder's own activity type, and unlisted
        // types fall back to "0".
        val activityType = when (holder.viewType) {
            1 -> holder.mActivityType

            2, 4 -> "105"

            5 -> {
                EventLogger.instance.logEvent(holder.context, "single_brand_product_click",
                    mapOf("productId" to product.productId, "storeId" to holder.parameter1)
                )
                "107"
            }

            6 -> {
                EventLogger.instance.logEvent(holder.context, "search_result_click",
                    mapOf("searchContent" to keyword)
                )
                "104"
            }

            7 -> "106"

            else -> "0"
        }

        ProductDetailsActivity.startActivity2(
            context = holder.context,
            productId = product.productId,
            activityType = activityType
        )
    }
}
