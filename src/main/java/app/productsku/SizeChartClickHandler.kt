/*
 * Opens the size chart web page for the current product, passing productBean.sizeChartId as
 * templateId. It then logs a "pd_size_chart" event with the product id under key "vL1".
 */
package app.productsku

import android.widget.TextView
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import analytics.EventLogger
import deeplink.H5DomainHolder

//sizeChart点击处理
internal class SizeChartClickHandler( private val selector: SkuSelector ) :
    Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        // The id is appended as text; for example, sizeChartId 12 ends the URL with
        // "/h5/details/sizeChart?templateId=12".
        ShowH5Activity.startShowH5(
            selector.context,
            "",
            H5DomainHolder.Companion.getInstance().buildH5Url("/h5/details/sizeChart").toString() + "?templateId=" + selector.productBean.sizeChartId
        )

        //埋点
        EventLogger.instance.logEvent(
            selector.context,
            "pd_size_chart",
            mapOf("vL1" to selector.productBean.productId)
        )
    }
}
