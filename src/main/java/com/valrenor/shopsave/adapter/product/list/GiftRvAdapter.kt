/*
 * Shows gift entries, each wrapping a ProductBean, using the item_rv_gift layout and one holder
 * type. onBindViewHolder reads only the wrapped product to fill in the image, an icon-prefixed
 * title, prices, commission, sales volume and coupon. It also wires a click that opens the product
 * details. showOption and changeOneOption track one selected position in lastItemPosition. When a
 * new option is shown, the previous item's isSelected is cleared and that row is refreshed through
 * changeOneData.
 */
package com.valrenor.shopsave.adapter.product.list

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.bean.GiftBean
import com.valrenor.shopsave.bean.ShareRvBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan
import com.valrenor.shopsave.utils.view.pop.ShareH5Pop
import unnamed.SpUtil

/**
 * 礼品列表适配器
 */
 class GiftRvAdapter(activity: Activity, private val context: Context, view: View,
                     private val userUsd: Boolean = false) : ProductBaseRv<GiftBean>(context),
                        ShareH5Pop.OnShareListener   {
     /**
      * Position of the item whose option was last shown; -1 means none has been recorded yet.
      */
     private var lastItemPosition = -1

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         val  itemView: View = LayoutInflater.from(parent.context)
             .inflate(R.layout.item_rv_gift, parent, false)
         // Uses a single view type, so every row gets a MyVh.
         val viewHolder: RecyclerView.ViewHolder = MyVh(itemView)
         return viewHolder
     }

     override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
         val product:ProductBean = (mDataList[position] as GiftBean).product
         val vh: MyVh = holder as MyVh
         // Loads the image at 300x300 with rounded corners of radius 10, using the default image
         // both as placeholder and on error.
         Glide.with(context)
             .load(product.productMainImageUrl)
             .placeholder(R.mipmap.ic_defalut_2)
             .error(R.mipmap.ic_defalut_2)
             .override(300, 300)
             .transform(
                 RoundedCornersTransformation(  10, 0,  RoundedCornersTransformation.CornerType.ALL))
             .into(vh.iv_img)
         // The two leading spaces reserve room for the icon. The span covers index 0 to 1, so the
         // first space becomes the icon and the second separates it from the title.
         val sb: SpannableString = SpannableString("  " + product.productTitle)
         val imageSpan: CenteredImageSpan =
             CenteredImageSpan(context, R.mipmap.ic_ep_2)
         sb.setSpan(imageSpan, 0, 1, 33)
         vh.tv_title.text = sb
         vh.tv_unit.text = mInternational.currencySymbol
         // Uses the sale price when it is positive. The original price is shown only if it exceeds
         // the sale price. For example, with sale 8 and original 10, tv_price shows the sale price
         // and the struck-through text shows symbol plus 10. With sale 0, tv_price shows the
         // original price and the struck-through text is empty.
         if (product.targetAppSalePrice > 0) {
             vh.tv_price.text = product.appSalePriceFormat
             if (product.targetOriginalPrice > product.targetAppSalePrice) {
                 vh.tv_original_price.text = mInternational.currencySymbol + product.originalPriceFormat
             } else {
                 vh.tv_original_price.text = ""
             }
         } else {
             vh.tv_price.text = product.originalPriceFormat
             vh.tv_original_price.text = ""
         }
         // setFlags replaces all paint flags, so only strike-through and anti-alias stay on. They
         // are reapplied on every bind.
         vh.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
         vh.tv_commission.setText(
             context.getString(R.string.commission) + mInternational.currencySymbol + product.totalCommissionFormat
         )
         // Sales volume is hidden when it is zero or negative.
         if (product.lastestVolume <= 0) {
             vh.tv_venduto.setVisibility(View.GONE)
         } else {
             vh.tv_venduto.setVisibility(View.VISIBLE)
             vh.tv_venduto.setText(product.lastestVolume.toString() + " " + context.getString(R.string.sell))
         }
         // Without a promo code the coupon is hidden. Code type "1" shows a fixed amount with the
         // currency symbol, "2" shows the raw codeAmount as a percent, and any other type hides
         // the coupon.
         if (TextUtils.isEmpty(product.promoCode)) {
             vh.tv_coupon.setVisibility(View.GONE)
         } else {
             when (product.codeType) {
                 "1" -> {
                     vh.tv_coupon.setVisibility(View.VISIBLE)
                     vh.tv_coupon.setText(
                         context.getString(R.string.coupon) + " " + mInternational.currencySymbol +
                         product.codeAmountFormat
                     )
                 }
                 "2" -> {
                     vh.tv_coupon.setVisibility(View.VISIBLE)
                     vh.tv_coupon.setText(context.getString(R.string.coupon) + " " + product.codeAmount + "%")
                 }
                 else -> {
                     vh.tv_coupon.setVisibility(View.GONE)
                 }
             }

         }

         // A click opens the detail page for this product's id.
         vh.itemView.setSingleClickListener {
             ProductDetailsActivity.goIntent(
                 context, product.productId
             )
         }
     }

     fun showOption(position: Int, view: View) {
         // Without a stored token the user only gets a sign-in toast; the selection and the view
         // stay unchanged.
         if (TextUtils.isEmpty(SpUtil.getTolen(context))) {
             showToast(context.getString(R.string.please_sign_in))
             return
         }
         changeOneOption(position)
         view.setVisibility(View.VISIBLE)
     }


     /**
      * The first call only records the position. Each later call clears isSelected on the
      * previously recorded item, refreshes it, and then records the new position. For example,
      * calls with 2 then 5 store 2, then clear item 2 and store 5. The new item's isSelected is
      * not set here.
      */
     fun changeOneOption(position: Int) {
         if (lastItemPosition == -1) {
             lastItemPosition = position
             return
         }
         (mDataList[lastItemPosition]as GiftBean).product!!.isSelected =  false
         changeOneData(lastItemPosition, mDataList[lastItemPosition])
         lastItemPosition = position
     }

     override fun showLoading(apiType: String, visiable: Boolean) {
         (mOnRvLoadingListener ?: null)?.psShowLoading(apiType, visiable)
     }

     override fun errorMsg(msg: String?) {
         showToast(msg)
     }


     override fun onClick(position: Int, data: ShareRvBean, link: String) {
     }


    /**
     * Looks up every child view once per inflated row so rebinding does not search again.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_price: TextView = itemView.findViewById(R.id.tv_price)
        val tv_original_price: TextView = itemView.findViewById(R.id.tv_original_price)
        val tv_commission: TextView = itemView.findViewById(R.id.tv_commission)
        val tv_venduto: TextView = itemView.findViewById(R.id.tv_venduto)
        val tv_coupon: TextView = itemView.findViewById(R.id.tv_coupon)
        val tv_unit: TextView = itemView.findViewById(R.id.tv_unit)

    }

}
