/*
 * Binds a home-feed store card: a header with the store logo, name, optional detail text and star
 * mark, then up to three product tiles, and reports click and exposure statistics. setData keeps
 * the Store in mExposureData, and goStore and setExposureData later cast it back to read storeId
 * and productList, so setData has to run first. Each tile is filled by setProduct, which sizes its
 * image from the height computed once at construction. setProduct also fills the price and
 * commission fields, opens product details on click and shows a coupon badge. Every statistics
 * entry is tagged "home_model_6" along with mPosition and the mHomeBean fields.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.activity.util.AEGoActivity
import com.valrenor.shopsave.bean.Store
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import kotlin.math.roundToInt

/**
 * Each view comes in three copies: no suffix, "2" and "3", which serve product slots 0, 1 and 2.
 */
class Model6Vh(
    private val context: Context,
    itemView: View
) : BaseHomeVh(context, itemView) {
    private val iv_star = itemView.findViewById<ImageView>(R.id.iv_star)
    private val iv_store = itemView.findViewById<ImageView>(R.id.iv_store)
    private val tv_store = itemView.findViewById<TextView>(R.id.tv_store)
    private val tv_store_info = itemView.findViewById<TextView>(R.id.tv_store_info)
    private val iv_1 = itemView.findViewById<ImageView>(R.id.iv_1)
    private val iv_2 = itemView.findViewById<ImageView>(R.id.iv_2)
    private val iv_3 = itemView.findViewById<ImageView>(R.id.iv_3)
    private val tv_commission = itemView.findViewById<TextView>(R.id.tv_commission)
    private val tv_commission2 = itemView.findViewById<TextView>(R.id.tv_commission2)
    private val tv_commission3 = itemView.findViewById<TextView>(R.id.tv_commission3)
    private val tv_unit = itemView.findViewById<TextView>(R.id.tv_unit)
    private val tv_unit2 = itemView.findViewById<TextView>(R.id.tv_unit2)
    private val tv_unit3 = itemView.findViewById<TextView>(R.id.tv_unit3)
    private val tv_price = itemView.findViewById<TextView>(R.id.tv_price)
    private val tv_price2 = itemView.findViewById<TextView>(R.id.tv_price2)
    private val tv_price3 = itemView.findViewById<TextView>(R.id.tv_price3)
    private val tv_original_price = itemView.findViewById<TextView>(R.id.tv_original_price)
    private val tv_original_price2 = itemView.findViewById<TextView>(R.id.tv_original_price2)
    private val tv_original_price3 = itemView.findViewById<TextView>(R.id.tv_original_price3)
    /**
     * Each group shows or hides a whole product tile at once.
     */
    private val group = itemView.findViewById<Group>(R.id.group)
    private val group2 = itemView.findViewById<Group>(R.id.group2)
    private val group3 = itemView.findViewById<Group>(R.id.group3)
    /**
     * Transparent click targets, one per tile, that open that tile's product.
     */
    private val view_click = itemView.findViewById<View>(R.id.view_click)
    private val view_click2 = itemView.findViewById<View>(R.id.view_click2)
    private val view_click3 = itemView.findViewById<View>(R.id.view_click3)
    private val ll_coupon = itemView.findViewById<LinearLayout>(R.id.ll_coupon)
    private val tv_coupon = itemView.findViewById<TextView>(R.id.tv_coupon)
    private val ll_coupon2 = itemView.findViewById<LinearLayout>(R.id.ll_coupon2)
    private val tv_coupon2 = itemView.findViewById<TextView>(R.id.tv_coupon2)
    private val ll_coupon3 = itemView.findViewById<LinearLayout>(R.id.ll_coupon3)
    private val tv_coupon3 = itemView.findViewById<TextView>(R.id.tv_coupon3)

    /**
     * The value 200 only holds until init replaces it.
     */
    private var imgHeight = 200

    init {
        // Takes 80 dp off the screen width, splits the rest among three tiles and scales by
        // 1.30526 so each image is taller than wide. For example, 840 px left over gives 280 px
        // per tile and about 365 px of height.
        imgHeight = ((SizeUtils.getScreenWidth(context) -
                DensityUtil.dp2px(context, 20 * 4F)) / 3 * 1.30526).roundToInt()
    }

    /**
     * 设置数据
     */
    fun setData(data: Store?) {
        // A null store hides the whole row and leaves the previous mExposureData in place.
        if (data == null) {
            itemView.visibility = View.GONE
            return
        }
        // Kept so goStore and setExposureData can read the store after binding.
        mExposureData = data
        // Only a starFlag of 0 hides the star; any other value shows it.
        if (data.starFlag == 0) {
            iv_star.visibility = View.GONE
        } else {
            iv_star.visibility = View.VISIBLE
        }
        itemView.visibility = View.VISIBLE
        Glide.with(context).load(data.imageurl)
            .placeholder(R.mipmap.ic_defalut_cir)
            .error(R.mipmap.ic_defalut_cir)
            .into(iv_store)
        tv_store.text = data.title
        if (TextUtils.isEmpty(data.detail)) {
            tv_store_info.visibility = View.GONE
        } else {
            tv_store_info.visibility = View.VISIBLE
            tv_store_info.text = data.detail
        }
        // 跳转店铺
        iv_store.setSingleClickListener {
            // The logo, name and detail text all lead to the same store page.
            goStore(data)
        }
        tv_store.setSingleClickListener {
            goStore(data)
        }
        tv_store_info.setSingleClickListener {
            goStore(data)
        }
        // A recycled holder may still show slots from an earlier, longer product list. So every
        // tile and coupon is hidden first, and only the slots that have products are shown again.
        group.visibility = View.GONE
        group2.visibility = View.GONE
        group3.visibility = View.GONE
        ll_coupon.visibility = View.GONE
        ll_coupon2.visibility = View.GONE
        ll_coupon3.visibility = View.GONE
        // Indexes past 2 have no slot and are skipped, so a list of five products fills three
        // tiles.
        data.productList.forEachIndexed { index, bean ->
            if (index == 0) {
                group.visibility = View.VISIBLE
                setProduct(iv_1, tv_commission, tv_unit, tv_price, tv_original_price, view_click, ll_coupon, tv_coupon, bean, index)
            } else if (index == 1) {
                group2.visibility = View.VISIBLE
                setProduct(iv_2, tv_commission2, tv_unit2, tv_price2, tv_original_price2, view_click2, ll_coupon2, tv_coupon2, bean, index)

            } else if (index == 2) {
                group3.visibility = View.VISIBLE
                setProduct(iv_3, tv_commission3, tv_unit3, tv_price3, tv_original_price3, view_click3, ll_coupon3, tv_coupon3, bean, index)

            }
        }
    }

    /**
     * An isGoAe of 0 opens the local brand page by indexStoreId; any other value opens
     * AEGoActivity with the store URL and promotion fields. The click entry takes storeId from
     * mExposureData, not from the data parameter, and uses -1 as the item index.
     */
    private fun goStore(data: Store) {
        if (data.isGoAe == 0) { // 本地数据
            SingleBrandActivity.goIntent(context, data.indexStoreId)
        } else { //AE数据
            AEGoActivity.goIntent(context, data.storeUrl, data.storeId,
                data.promotionFlag, data.promotionType, true)

        }
        ResourceStatisticsHelp.setClickData(
            ExposureBean("home_model_6",
                mPosition,
                (mExposureData as Store).storeId,
                -1, mHomeBean?.xRegionType ?: -1,
                mHomeBean?.homeModelVo?.layoutId ?: -1,
                mHomeBean?.homeModelVo?.modelType ?: -1))
    }

    /**
     * Fills one tile; index is the slot number, 0 to 2, and is used only in the click statistics.
     */
    private fun setProduct(
        mpic: ImageView,
        mtv_commission: TextView,
        mtv_unit: TextView,
        mtv_price: TextView,
        mtv_original_price: TextView,
        mview_click: View,
        ll_coupon: LinearLayout,
        tv_coupon2: TextView,
        bean: ProductBean,
        index: Int
    ) {
        // 设置图片高度
        val layoutParams = mpic.layoutParams
        // The height is set again on every bind, so every tile has the same height.
        layoutParams.height = imgHeight
        mpic.layoutParams = layoutParams
        Glide.with(context).load(bean.productMainImageUrl)
            .placeholder(R.mipmap.ic_defalut_3)
            .error(R.mipmap.ic_defalut_3)
            .transform(MultiTransformation(
                CenterCrop(),
                RoundedCorners(radius)))
            .into(mpic)
        mtv_unit.text = mInternational.currencySymbol
        // A positive sale price is shown as the main price. The original price is shown struck
        // through only when it is higher, for example sale 8 and original 10. Without a sale
        // price, the original price becomes the main price and the struck field is cleared.
        if (bean.targetAppSalePrice > 0) {
            mtv_price.text = bean.appSalePriceFormat
            if (bean.targetOriginalPrice > bean.targetAppSalePrice) {
                mtv_original_price.text =
                    mInternational.currencySymbol + bean.originalPriceFormat
            } else {
                mtv_original_price.text = ""
            }
        } else {
            mtv_price.text = bean.originalPriceFormat
            mtv_original_price.text = ""
        }
        // This assignment replaces the paint flags instead of adding to them, so the
        // strike-through is applied again on every bind.
        mtv_original_price.paint.flags =
            Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG

        // 总佣金
        mtv_commission.text =
            mInternational.currencySymbol + bean.totalCommissionFormat


        // The listener captures this bind's bean and index; binding again replaces it.
        mview_click.setSingleClickListener {
            ProductDetailsActivity.goIntent(
                context, bean.productId
            )
            ResourceStatisticsHelp.setClickData(
                ExposureBean("home_model_6",
                    mPosition,
                    bean.productId,
                    index, mHomeBean?.xRegionType ?: -1,
                    mHomeBean?.homeModelVo?.layoutId ?: -1,
                    mHomeBean?.homeModelVo?.modelType ?: -1))
        }

        // An empty promoCode hides the badge. codeType "1" shows a currency amount, codeType "2"
        // shows codeAmount followed by "%", and any other type hides the badge.
        if (TextUtils.isEmpty(bean.promoCode)) {
            ll_coupon.visibility = View.GONE
        } else if (bean.codeType == "1") {
            // 折扣价
            ll_coupon.visibility = View.VISIBLE
            tv_coupon2.text =
                mInternational.currencySymbol + bean.codeAmountFormat
        } else if (bean.codeType == "2") {
            // 比例
            ll_coupon.visibility = View.VISIBLE
            tv_coupon2.text = bean.codeAmount.toString() + "%"
        } else {
            ll_coupon.visibility = View.GONE
        }
    }

    /**
     * 设置曝光数据
     */
    override fun setExposureData() {
        // checkCanRecordExposure decides whether anything is recorded on this call.
        if (!checkCanRecordExposure())
            return
        // Exposure is recorded only for the first three products in productList, which are the
        // ones shown. After that, one entry is recorded for the store.
        if (mExposureData !is Store)
            // Nothing is recorded until setData has stored a Store.
            return
        (mExposureData as Store).productList
            .take(3)
            .forEachIndexed { index, productBean ->
                ResourceStatisticsHelp.setExposureData(
                    ExposureBean("home_model_6",
                        mPosition,
                        productBean.productId,
                        index, mHomeBean?.xRegionType ?: -1,
                        mHomeBean?.homeModelVo?.layoutId ?: -1,
                        mHomeBean?.homeModelVo?.modelType ?: -1))
            }
        // The store entry uses -1 as the item index, the same as the click entry built in goStore.
        ResourceStatisticsHelp.setExposureData(
            ExposureBean("home_model_6",
                mPosition,
                (mExposureData as Store).storeId,
                -1, mHomeBean?.xRegionType ?: -1,
                mHomeBean?.homeModelVo?.layoutId ?: -1,
                mHomeBean?.homeModelVo?.modelType ?: -1))
    }

}
