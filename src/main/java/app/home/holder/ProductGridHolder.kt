/*
 * Fills a four-cell product card from the model's contentData. bindData needs at least four
 * products; it saves the first four as exposureData and passes each one, with that cell's views,
 * to bindItem. bindItem loads the small and big images with Glide, sets title and info text
 * through HomeRvHelper, applies the title and card backgrounds, and sets a click that opens the
 * commodity pool and records a click event. The init block sizes the four big images once from the
 * screen width, and reportExposure later records one exposure per saved product.
 */
package app.home.holder

import com.bumptech.glide.Glide
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.ExposureReporter
import app.home2.HomeRvHelper
import app.display.DensityUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.CommodityPoolActivity
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 四宫格商品卡片
 */
class ProductGridHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {
    val smallImage1: ImageView = itemView.findViewById(R.id.iv_small_1)
    val smallImage2: ImageView = itemView.findViewById(R.id.iv_small_2)
    val smallImage3: ImageView = itemView.findViewById(R.id.iv_small_3)
    val smallImage4: ImageView = itemView.findViewById(R.id.iv_small_4)

    val titleText1: TextView = itemView.findViewById(R.id.tv_title_1)
    val titleText2: TextView = itemView.findViewById(R.id.tv_title_2)
    val titleText3: TextView = itemView.findViewById(R.id.tv_title_3)
    val titleText4: TextView = itemView.findViewById(R.id.tv_title_4)

    val infoText1: TextView = itemView.findViewById(R.id.tv_info_1)
    val infoText2: TextView = itemView.findViewById(R.id.tv_info_2)
    val infoText3: TextView = itemView.findViewById(R.id.tv_info_3)
    val infoText4: TextView = itemView.findViewById(R.id.tv_info_4)
    val bigImage1: ImageView = itemView.findViewById(R.id.iv_big_1)
    val bigImage2: ImageView = itemView.findViewById(R.id.iv_big_2)
    val bigImage3: ImageView = itemView.findViewById(R.id.iv_big_3)
    val bigImage4: ImageView = itemView.findViewById(R.id.iv_big_4)

    val layout1: LinearLayout = itemView.findViewById(R.id.ll_1)
    val layout2: LinearLayout = itemView.findViewById(R.id.ll_2)
    val layout3: LinearLayout = itemView.findViewById(R.id.ll_3)
    val layout4: LinearLayout = itemView.findViewById(R.id.ll_4)

    val titleLayout1: LinearLayout = itemView.findViewById(R.id.ll_title_1)
    val titleLayout2: LinearLayout = itemView.findViewById(R.id.ll_title_2)
    val titleLayout3: LinearLayout = itemView.findViewById(R.id.ll_title_3)
    val titleLayout4: LinearLayout = itemView.findViewById(R.id.ll_title_4)
    val backgroundImage: ImageView = itemView.findViewById(R.id.backgroundImage)

    init {
        // Each cell is half of the screen width minus 44 dp, and the big image height is that
        // width times 0.6265822. Example: on a 1080 px screen where dp2px gives 132, the width is
        // 474 and the height is 296.
        val width = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(context, 44f)) / 2
        var height = (width * 0.6265822).toInt()
        // Only the height is changed, and it is fixed at construction. The same steps repeat for
        // each of the four big images.
        var params = bigImage1.getLayoutParams()
        params.height = height
        bigImage1.setLayoutParams(params)
        params = bigImage2.getLayoutParams()
        params.height = height
        bigImage2.setLayoutParams(params)
        params = bigImage3.getLayoutParams()
        params.height = height
        bigImage3.setLayoutParams(params)
        params = bigImage4.getLayoutParams()
        params.height = height
        bigImage4.setLayoutParams(params)
    }

    override fun reportExposure() {
        // Returns early when checkState() fails, or when exposureData is null or not a List.
        if (!checkState()) return
        val data = exposureData
        if (data == null || data !is List<*>) return
        // index counts every list entry, including non-ContentData ones, and covers only the four
        // bound cells.
        data.forEachIndexed { index, item ->
            if (item is ContentData) {
                // Each product is recorded with this holder's position and with its list index as
                // the slot.
                ExposureReporter.recordExposureEvent(
                    ExposureBean(
                        "home_model_12",
                        position,
                        item.id,
                        index,
                        homeBean?.xRegionType ?: -1,
                        homeBean?.homeModelVo?.layoutId ?: -1,
                        homeBean?.homeModelVo?.modelType ?: -1
                    )
                )
            }
        }
    }


    fun bindData(data: HomeBean) {
        // A null model or product list returns before anything changes, so the previous
        // visibility, exposureData and cell contents stay.
        val content = data.homeModelVo ?: return
        val productList = content.contentData ?: return
        // Only the four bound products are reported; a list shorter than four reports nothing
        // because no cell is bound.
        exposureData = if (productList.size < 4) null else productList.take(4)
        // With fewer than four products nothing is rebound, so the card is hidden until a full
        // list is bound again.
        itemView.visibility = if (productList.size < 4) View.INVISIBLE else View.VISIBLE
        if (productList.size < 4) return
        // Cells 1 to 4 take products 0 to 3 in order; any product after the fourth is not shown.
        bindItem(
            productList.get(0),
            smallImage1,
            bigImage1,
            titleText1,
            infoText1,
            titleLayout1,
            layout1,
        )
        bindItem(
            productList.get(1),
            smallImage2,
            bigImage2,
            titleText2,
            infoText2,
            titleLayout2, layout2, );
        bindItem(
            productList.get(2),
            smallImage3,
            bigImage3,
            titleText3,
            infoText3,
            titleLayout3, layout3
        );
        bindItem(
            productList.get(3),
            smallImage4,
            bigImage4,
            titleText4,
            infoText4,
            titleLayout4, layout4
        )
    }

    fun bindItem(
        content: ContentData,
        smallImage: ImageView,
        bigImage: ImageView,
        titleText: TextView,
        infoText: TextView,
        titleLayout: LinearLayout,
        layout: LinearLayout
    ) {
        // The small icon is center-cropped and has no placeholder or error image.
        Glide.with(context).load(content.icon_img).transform(CenterCrop())
            .into(smallImage)

        // The big image uses img, or productMainImageUrl when img is null or empty. It is
        // center-cropped, then rounded with the inherited spacing as the radius, and shows
        // ic_default_grid_image while loading or on failure.
        Glide.with(context)
            .load(if (TextUtils.isEmpty(content.img)) content.productMainImageUrl else content.img)
            .error(R.drawable.ic_default_grid_image).placeholder(R.drawable.ic_default_grid_image)
            .transform(
                MultiTransformation(CenterCrop(), RoundedCorners(spacing))
            )
            .into(bigImage)
        HomeRvHelper.bindContentText(titleText, content, 1, false)
        // With no title colour the tint is cleared, so a recycled holder shows the default
        // background.
        if (!TextUtils.isEmpty(content.title_background_color)) {
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB, and throws
            // IllegalArgumentException for a string it cannot parse.
            titleLayout.setBackgroundTintList(
                ColorStateList.valueOf(Color.parseColor(content.title_background_color))
            )
        } else {
            titleLayout.setBackgroundTintList(null)
        }
        // This comes from homeBean, not from content, so it is the same for all four cells and
        // is reapplied on every bindItem call.
        val layoutBackgroundColor =
            homeBean?.homeModelVo?.layoutBackgroundColor
        // Unlike the title tint, an empty layoutBackgroundColor leaves the tint from an earlier
        // bind in place.
        if (!TextUtils.isEmpty(layoutBackgroundColor)) {
            backgroundImage.setBackgroundTintList(
                ColorStateList.valueOf(Color.parseColor(layoutBackgroundColor))
            )
        }
        val layoutBackgroundImg =
            homeBean?.homeModelVo?.layoutBackgroundImg
        // An empty background image URL likewise leaves the previous image. A non-empty one is
        // loaded four times per bind, once for each bindItem call.
        if (!TextUtils.isEmpty(layoutBackgroundImg)) {
            Glide.with(context).load(layoutBackgroundImg)
                .into(backgroundImage)
        }
        HomeRvHelper.bindContentText(infoText, content, 2, true)
        // The click opens CommodityPoolActivity with this product's id and records a click event.
        // Its region comes from homeModelVo.regionType, while reportExposure uses
        // homeBean.xRegionType.
        layout.setSingleClickListener(block = {
            CommodityPoolActivity.start(
                context,
                content.id
            )
            ExposureReporter.recordClickEvent(
                ExposureBean(
                    "",
                    -99,
                    content.id,
                    -1,
                    homeBean?.homeModelVo?.regionType ?: -1,
                    homeBean?.homeModelVo?.layoutId ?: -1,
                    homeBean?.homeModelVo?.modelType ?: -1
                )
            )
        })
    }
}
