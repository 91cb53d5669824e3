/*
 * On an image tap in an ImageGridHolder, opens data.jump with no ExposureBean and then logs a
 * deal_list_module_19 event whose map holds only the content id.
 */
package app.home.holder

import android.widget.ImageView
import com.valrenor.shopsave.bean.ContentData
import app.intl.JumpHelper
import analytics.EventLogger

class ContentTrackClick(private val data: ContentData, private val holder: ImageGridHolder) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        JumpHelper.jump(
            data.jump,
            holder.context
        )

        EventLogger
            .instance
            .logEvent(
                holder.context,
                "deal_list_module_19",
                mapOf<String, Any>("id" to data.id)
            )
    }
}
