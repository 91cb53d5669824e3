/*
 * Binds a home-page module with up to three product slots, each showing an image and a price and
 * opening a jump target on tap, and reports one exposure event per product. The row height is
 * worked out once in init from the screen width and applied on every bind. bindData stores the
 * product list in exposureData, hides all three slots, then reveals and fills the slot for each of
 * the first three items. reportExposure later walks that same stored list. Click handlers and
 * exposure reports read position and homeBean from the base holder, so those values must be
 * current when they run.
 */
package app.home.holder

import com.bumptech.glide.Glide
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import analytics.ExposureReporter
import app.display.DensityUtil
import app.config.AppRuntimeCache
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import kotlin.math.roundToInt
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * Each field is found by a fixed view id; findViewById returns null for an id missing from
 * itemView, and any later use of that field would then throw.
 */
class HomeProductListHolder(val context: Context, itemView: View) : HomeItemHolder(context, itemView) {
    val titleView = itemView.findViewById<TextView>(R.id.tv_title)
    val subtitleView = itemView.findViewById<TextView>(R.id.tv_sub_title)
    val productContainer = itemView.findViewById<LinearLayout>(R.id.ll_view_container)
    val firstSlot = itemView.findViewById<RelativeLayout>(R.id.view_slot_1)
    val firstImage = itemView.findViewById<ImageView>(R.id.iv_image)
    val firstPrice = itemView.findViewById<TextView>(R.id.tv_price)
    val secondSlot = itemView.findViewById<RelativeLayout>(R.id.view_slot_2)
    val secondImage = itemView.findViewById<ImageView>(R.id.iv_image2)
    val secondPrice = itemView.findViewById<TextView>(R.id.tv_price2)
    val thirdSlot = itemView.findViewById<RelativeLayout>(R.id.view_slot_3)
    val thirdImage = itemView.findViewById<ImageView>(R.id.iv_image3)
    val thirdPrice = itemView.findViewById<TextView>(R.id.tv_price3)

    /**
     * Starting value only; init overwrites it, and bindData gives this pixel height to
     * productContainer on every bind.
     */
    var itemHeight = 200

    /**
     * Splits the screen width minus 48dp among three slots and scales by the fixed ratio: a width
     * of 1080 px with 48dp as 144 px leaves 936, a third is 312, and 312 times 1.330275 rounds to
     * 415.
     */
    init {
        //按高宽比计算高度
        itemHeight = ((AppRuntimeCache.getInstance().getScreenWidth(context) - DensityUtil.dp2px(context, 48f)) / 3 * 1.330275).roundToInt()
    }

    /**
     * Reads titles and products from bean.homeModelVo, while the click and exposure data read the
     * base holder's homeBean rather than this parameter.
     */
    fun bindData(bean: HomeBean?) {
        // On a null bean the previous content, slot visibility and exposureData stay as they were.
        if (bean == null) return
        // Assigning the params back, rather than only changing the height field, makes the
        // container lay out again at itemHeight.
        val containerLp = productContainer.layoutParams
        containerLp.height = itemHeight
        productContainer.layoutParams = containerLp
        // Kept for reportExposure, which reads it as a list; a null list here means no events are
        // reported.
        exposureData = bean.homeModelVo?.selfProductDetailsVoList
        // All slots start hidden, so a reused holder shows none of a previous bean's products.
        // INVISIBLE rather than GONE keeps their space, so one or two products stay in fixed
        // places.
        firstSlot.visibility = View.INVISIBLE
        secondSlot.visibility = View.INVISIBLE
        thirdSlot.visibility = View.INVISIBLE
        // Elements past index 2 match no branch and are not shown.
        bean.homeModelVo?.selfProductDetailsVoList?.forEachIndexed { index, item ->
            when (index) {
                // Each branch fills its own slot the same way. The index is the product's place in
                // the list and is sent as resourceInViewPosition.
                0 -> {
                    firstSlot.visibility = View.VISIBLE
                    // The placeholder drawable shows while the image loads and also if loading
                    // fails.
                    Glide.with(context).load(item.productImg).placeholder(R.drawable.place)
                        .error(R.drawable.place).into(firstImage)
                    // The currency is joined to the formatted price with no separator.
                    firstPrice.text = (item.currency) + (item.formatPrice)
                    // The ExposureBean is built when the image is tapped, so position and homeBean
                    // are read at that moment, not at bind time. Missing region, layout or model
                    // values fall back to -1.
                    firstImage.setSingleClickListener {
                        JumpHelper.jump(
                            Jump(jumpType = 4, pageId = "59"),
                            context,
                            exposureBean = ExposureBean(
                                appViewNumber = "",
                                appViewPosition = position,
                                resourceId = item.productId,
                                resourceInViewPosition = index,
                                regionType = homeBean?.xRegionType ?: -1,
                                layoutId = homeBean?.homeModelVo?.layoutId ?: -1L,
                                modelType = homeBean?.homeModelVo?.modelType ?: -1,
                                regionType2 = homeBean?.xRegionType2 ?: -1,
                            ))
                    }
                }
                1 -> {
                    secondSlot.visibility = View.VISIBLE
                    Glide.with(context).load(item.productImg).placeholder(R.drawable.place)
                        .error(R.drawable.place).into(secondImage)
                    secondPrice.text = (item.currency) + (item.formatPrice)
                    secondImage.setSingleClickListener {
                        JumpHelper.jump(
                            Jump(jumpType = 4, pageId = "59"),
                            context,
                            exposureBean = ExposureBean(
                                appViewNumber = "",
                                appViewPosition = position,
                                resourceId = item.productId,
                                resourceInViewPosition = index,
                                regionType = homeBean?.xRegionType ?: -1,
                                layoutId = homeBean?.homeModelVo?.layoutId ?: -1L,
                                modelType = homeBean?.homeModelVo?.modelType ?: -1,
                                regionType2 = homeBean?.xRegionType2 ?: -1,
                            ))
                    }
                }

                2 -> {
                    thirdSlot.visibility = View.VISIBLE
                    Glide.with(context).load(item.productImg).placeholder(R.drawable.place)
                        .error(R.drawable.place).into(thirdImage)
                    thirdPrice.text = (item.currency) + (item.formatPrice)
                    thirdImage.setSingleClickListener {
                        JumpHelper.jump(
                            Jump(jumpType = 4, pageId = "59"),
                            context,
                            exposureBean = ExposureBean(
                                appViewNumber = "",
                                appViewPosition = position,
                                resourceId = item.productId,
                                resourceInViewPosition = index,
                                regionType = homeBean?.xRegionType ?: -1,
                                layoutId = homeBean?.homeModelVo?.layoutId ?: -1L,
                                modelType = homeBean?.homeModelVo?.modelType ?: -1,
                                regionType2 = homeBean?.xRegionType2 ?: -1,
                            ))
                    }
                }
            }
        }
        // Titles are set after the slots; a null homeModelVo sets both texts to null, which a
        // TextView shows as empty.
        titleView.text = bean.homeModelVo?.layoutTitle
        subtitleView.text = bean.homeModelVo?.layoutSubTitle
    }

    /**
     * Sends one event for each SelfProductBean in the list that bindData stored, with the
     * element's index as its place in the module. Elements of any other type are skipped.
     */
    override fun reportExposure() {
        if (!checkState()) return
        // The as? cast gives null when exposureData is not a List, and then nothing is reported.
        val itemList = exposureData as? List<*>
        itemList?.forEachIndexed { index, item ->
            if (item is SelfProductBean) {
                // Carries the same ids and -1 fallbacks as the click's ExposureBean, so a view and
                // a tap on one product report matching values.
                ExposureReporter.recordExposureEvent(
                    data = ExposureBean(
                        appViewNumber = "",
                        resourceId = item.productId,
                        appViewPosition = position,
                        modelType = homeBean?.homeModelVo?.modelType ?: -1,
                        layoutId = homeBean?.homeModelVo?.layoutId ?: -1L,
                        regionType = homeBean?.xRegionType ?: -1,
                        regionType2 = homeBean?.xRegionType2 ?: -1,
                        resourceInViewPosition = index,
                    )
                )
            }

        }
    }
}
