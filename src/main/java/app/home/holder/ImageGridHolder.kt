/*
 * Holds an image grid item's ImageView and an imageSize from the cached screen width; for a 1080px
 * screen where 20dp is 60px it is (1080 - 60) / 2 = 510.
 */
package app.home.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.valrenor.shopsave.R
import app.display.DensityUtil
import app.config.AppRuntimeCache

class ImageGridHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {

    val imageView = itemView.findViewById<ImageView>(R.id.imageView)

    // Half of the screen width minus 20dp of margins
    val imageSize = (AppRuntimeCache.getInstance().getScreenWidth(context)
            - DensityUtil.dp2px(context, 20f)) / 2

}
