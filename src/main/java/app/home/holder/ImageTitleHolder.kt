/*
 * Shows the first content item of a home module as a large rounded image under a title and a "go"
 * text. The image height is worked out from the module's high and wide values against a width
 * taken from the screen. Tapping the image opens the item's jump target with an exposure record.
 */
package app.home.holder

import com.bumptech.glide.Glide
import app.display.DensityUtil
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.home2.HomeRvHelper
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.help.click
import kotlin.math.roundToInt
import image.ImageLoader2
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ImageTitleHolder(private val context: Context, itemView: View) : HomeItemHolder(context, itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val tvGo: TextView = itemView.findViewById(R.id.tvGo)

    /**
     * This is computed once per holder as the screen width less 12 dp, and every bind reuses it.
     */
    private val imageWidth: Int = AppRuntimeCache.getInstance().getScreenWidth(context) - DensityUtil.dp2px(context, 12f)

    fun bindData(data: HomeBean) {
        val modelVo = data.homeModelVo ?: return
        // Only the first content entry is shown. A null model or a missing or empty list returns
        // before any view is touched.
        val item = modelVo.contentData?.firstOrNull() ?: return

        val params = image.layoutParams
        // Without a configured height, fall back to a fixed aspect ratio
        val imageHeight = if (modelVo.high <= 0) {
            (imageWidth * 1.2300088).roundToInt()
        } else {
            (modelVo.high.toFloat() / modelVo.wide * imageWidth).roundToInt()
        }
        // The height is set before loading, so the image takes its final size before the picture
        // arrives.
        params.height = imageHeight
        image.layoutParams = params

        // The loading placeholder is also used on error, so a failed load looks the same as one
        // still in progress.
        ImageLoader2.load(item.img, context,
                Glide.with(context),
                R.mipmap.place_image_bg_loading)
                .error(R.mipmap.place_image_bg_loading)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(spacing)))
                .into(image)

        image.click {
            // The exposure record uses the fixed position -99 and index -1. Its region, layout and
            // model fields come from the holder's homeBean, not from the data passed in, and each
            // falls back to -1.
            JumpHelper.jump(item.jump, context, exposureBean = ExposureBean("", -99, item.id,
                    -1, homeBean?.homeModelVo?.regionType ?: -1,
                    homeBean?.homeModelVo?.layoutId ?: -1,
                    homeBean?.homeModelVo?.modelType ?: -1)
            )
        }

        // Only 0 switches the title to a single line. Other values switch it back to multiple
        // lines.
        if (modelVo.isTitleLine == 0) {
            tvTitle.setSingleLine()
        } else {
            tvTitle.setSingleLine(false)
        }
        tvTitle.text = modelVo.layoutTitle

        // The title text is set above, and then the model's title settings are applied through
        // HomeRvHelper.
        HomeRvHelper.bindLayoutText(tvTitle, modelVo, textKind=1)
        HomeRvHelper.bindLayoutText(tvGo, modelVo, textKind=2)

    }
}
