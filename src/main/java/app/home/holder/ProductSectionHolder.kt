/*
 * Binds one home-feed section: a title, a "view more" link and up to three product tiles, and
 * reports exposure and clicks for it. bindData hides the whole item when the section has no
 * products. Otherwise it stores the product list as exposureData, resets the three tiles and fills
 * them in list order through bindProductItem. reportExposure later reads that same exposureData,
 * so it produces events only after a bind. Every click, on the link or on any tile, goes through
 * trackPicClick, which opens the section's single jump target and differs only in the index it
 * logs.
 */
package app.home.holder

import com.bumptech.glide.Glide
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import analytics.EventLogger
import analytics.ExposureReporter
import app.config.AppRuntimeCache
import app.callback2.UiTaskRunnable
import app.intl.JumpHelper
import com.valrenor.shopsave.MODEL_MORE_ID
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.help.setSingleClickListener
import image.ImageLoader2

class ProductSectionHolder(val context: Context, itemView: View) :
    HomeItemHolder(context, itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tv_recommend_title)
    val moreView: TextView = itemView.findViewById(R.id.tv_outstanding_more)
    val includeLayout1: LinearLayout = itemView.findViewById(R.id.iv_rec_first)
    val includeLayout2: LinearLayout = itemView.findViewById(R.id.iv_rec_second)
    val includeLayout3: LinearLayout = itemView.findViewById(R.id.iv_rec_third)

    /**
     * Emits one exposure event per SelfProductBean in exposureData, using the item's list index.
     * Nothing is sent when checkState() fails or no list is stored. Region, layout and model type
     * come from the base holder's homeBean and fall back to -1 when it or its model is null.
     */
    override fun reportExposure() {
        if (!checkState()) {
            return
        }
        val items = this.exposureData
        if (items !is List<*>) {
            return
        }
        // Entries of other types are skipped but still advance the index, so a product's reported
        // index always matches its position in the list.
        items.forEachIndexed { index, item ->
            if (item is SelfProductBean) {
                ExposureReporter.recordExposureEvent(
                    ExposureBean(
                        "", position, item.productId, index,
                        homeBean?.xRegionType ?: -1,
                        homeBean?.homeModelVo?.layoutId ?: -1,
                        homeBean?.homeModelVo?.modelType ?: -1
                    )
                )
            }
        }
    }

    /**
     * Renders a HomeBean into the section; a null model or a null or empty product list turns the
     * whole item GONE.
     */
    fun bindData(data: HomeBean) {
        val modelVo = data.homeModelVo
        if (modelVo == null || modelVo.selfProductDetailsVoList.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }

        itemView.visibility = View.VISIBLE
        this.exposureData = modelVo.selfProductDetailsVoList
        // All three tiles are reset to INVISIBLE before binding so a recycled holder does not keep
        // tiles from an earlier section. INVISIBLE rather than GONE keeps their space, so with two
        // products the third slot stays empty instead of the row reflowing.
        includeLayout1.visibility = View.INVISIBLE
        includeLayout2.visibility = View.INVISIBLE
        includeLayout3.visibility = View.INVISIBLE
        // Only indexes 0 to 2 have a tile, so a list of five products shows the first three here,
        // though reportExposure still walks the full list.
        modelVo.selfProductDetailsVoList?.forEachIndexed {index , item ->
            when (index) {
                0 -> {
                    bindProductItem(item, includeLayout1)
                }

                1 -> {
                    bindProductItem(item, includeLayout2)
                }

                2 -> {
                    bindProductItem(item, includeLayout3)
                }
            }
        }

        titleView.text = modelVo.layoutTitle
        moreView.text = context.getString(R.string.view_more) + ">"
        // Listeners are set again on every bind so they capture this bind's modelVo. The link logs
        // DEFAULT_POSITION (0) and the tiles log 1 to 3, one above their list index.
        moreView.setSingleClickListener(block = { trackPicClick( DEFAULT_POSITION, modelVo) })
        includeLayout1.setSingleClickListener(block = { trackPicClick(1, modelVo) })
        includeLayout2.setSingleClickListener(block = { trackPicClick(2, modelVo) })
        includeLayout3.setSingleClickListener(block = { trackPicClick(3, modelVo) })

    }

    /**
     * Fills one tile from a product and makes it visible. Views are looked up inside the given
     * tile on each call, so the same ids serve all three included layouts.
     */
    fun bindProductItem(item: SelfProductBean, rootview: LinearLayout) {
        rootview.visibility = View.VISIBLE
        val imageView: ImageView = rootview.findViewById(R.id.iv_goods)
        val tvRate: TextView = rootview.findViewById(R.id.tvRate)
        val layoutProgress: RelativeLayout = rootview.findViewById(R.id.layout_progress)
        val numberProgress: TextView = rootview.findViewById(R.id.number_progress_bar)
        val denseRate: TextView = rootview.findViewById(R.id.tvDenseRate)

        val salePrice: TextView = rootview.findViewById(R.id.tv_red_price)
        // The UiTaskRunnable is queued on the image view's message queue, so it runs after this
        // bind returns rather than inline.
        imageView.post(UiTaskRunnable(imageView))
        // The small placeholder is used both while loading and on error, and all four corners are
        // rounded with radius 10 and no margin.
        ImageLoader2.load(item.productImg, context, Glide.with(context), R.mipmap.icon_place_holder_small)
            .error(R.mipmap.icon_place_holder_small).transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)).into(imageView)
        // Both rate views start GONE so exactly one of them is shown for each product, whichever
        // one the previous product on this tile used.
        tvRate.visibility = View.GONE
        layoutProgress.visibility = View.GONE
        if (item.rateProgressType == 1) { // 进度条
            layoutProgress.visibility = View.VISIBLE
            // The TaskRunnable is posted so it runs after the progress layout has been made
            // visible. The label shows the raw rate, so rateProgress 35 gives "35%".
            layoutProgress.post(TaskRunnable(numberProgress,layoutProgress,item))
            denseRate.text = item.rateProgress.toString() + "%"

        } else { //展示百分比
            tvRate.visibility = View.VISIBLE
            // For example, rateProgress 35 gives "35% OFF".
            tvRate.text = item.rateProgress.toString() + "% OFF"
        }
        // 墨西哥玩家
        if (AppRuntimeCache.getInstance().getCurrency(context).code == "MXN") {
            salePrice.textSize = 12f
        } else {
            salePrice.textSize = 16f
        }
        // marketingType 1 shows formatFalseBidSalePrice and any other value shows formatPrice. The
        // currency string is prefixed with no space, so "$" and "12.50" give "$12.50".
        if (item.marketingType == 1) {
            salePrice.text = item.currency + item.formatFalseBidSalePrice
        } else {
            salePrice.text = item.currency + item.formatPrice
        }

    }

    /**
     * Opens homeModelVo.jump and logs a click event. The exposure bean sent with the jump always
     * carries MODEL_MORE_ID and index -1, so the target is the same for every caller; only the
     * logged vL1 value tells the link (0) from tiles 1 to 3. Layout and region values are read
     * from homeBean, not from the homeModelVo argument.
     */
    fun trackPicClick(index: Int, homeModelVo: HomeModelVo) {
        JumpHelper.jump(homeModelVo.jump, context,
            exposureBean = ExposureBean(
                "", position,
                MODEL_MORE_ID,
                -1, homeBean?.xRegionType ?: -1, homeBean?.homeModelVo?.layoutId ?: -1,
                homeBean?.homeModelVo?.modelType ?: -1
            )
        )
        val map = mapOf("vL1" to index, "vL2" to (homeBean?.homeModelVo?.layoutId?: -1L))
        EventLogger.instance.logEvent(context, "home_model_29_pic_click", map)
    }

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }

}
