/*
 * Binds one cart product row that sits inside a swipe menu layout. bindData takes the CartItemDto
 * from the holder's homeBean and loads the product and thumb images. It then picks the coupon to
 * show and writes the prices, spec text, title and quantity. Each view is colored by availability
 * and delete mode, and fresh click handlers are attached. The views are looked up once in init.
 * mCartData is reset on every bind and read by the companion helpers, so those helpers must only
 * run after bindData has set it; before that, reading the lateinit property throws.
 */
package app.home.holder

import com.bumptech.glide.Glide
import analytics.EventLogger
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.bean.CartItemDto
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.bean.util.ExposureBean
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import androidx.core.content.ContextCompat
import deeplink.H5DomainHolder
import app.intl.JumpHelper
import kotlin.jvm.internal.Ref
import app.log.DebugLog
import app.span.RoundedBackgroundSpan
import com.valrenor.shopsave.utils.help.getImageUrl
import image.ImageLoader2
import app.display.DensityUtil

/**
 * jsonParams is passed as the common parameters of the event logged in onProductClick. The view
 * fields below are nullable because findViewById returns null when an id is absent from the
 * inflated layout.
 */
class SelfCartProductViewHolder(val context: Context, itemView: View, val position2:Int,
                                     val jsonParams: JSONObject?
) : HomeItemHolder(context, itemView) {

    /**
     * Log tag for the coupon matching messages printed during bindData.
     */
    private val TAG = "SelfCartProductVh"
    /**
     * Visible only in delete mode; clickIfDeleted clicks it programmatically, so it doubles as the
     * row's selection toggle.
     */
    private val checkBox: ImageView?
    private val productImage:ImageView?
    private val titleView:TextView?
    private val typeIcon: ImageView?
    private val priceView:TextView?
    private val addButton: ImageView?
    private val minusButton: ImageView?
    private val quantityView:TextView?
    private val unavailableView:TextView?
    private val couponLayout:RelativeLayout?
    private val couponText:TextView?
    private val couponActionView:TextView?
    val couponMoreView:TextView?
    private val originalPriceView:TextView?
    private val topDivider:View?
    private val bottomDivider:View?
    private val deleteButton:TextView?
    private val thumbImage:ImageView?
    private val normsView:TextView?
    private val normsLabelView:TextView?
    private val actionLayout:LinearLayout?
    private val rootLayout:ConstraintLayout?
    private val leadIcon:ImageView?
    private val trailIcon:ImageView?
    lateinit var mCartData: CartItemDto
    /**
     * The dp sizes are converted to pixels once per holder: 12dp for the square thumb, 94 by 125dp
     * for the product image, so Glide decodes at display size.
     */
    private val thumbSize = DensityUtil.dp2px(context,12.toFloat())
    private val imageWidth = DensityUtil.dp2px(context,94.toFloat())
    private val imageHeight = DensityUtil.dp2px(context,125.toFloat())

    /**
     * These two colors are reused across branches. Every recolor in bindData sets one of them, so
     * a recycled row loses the tint of the item it showed before.
     */
    private val normalColor = ContextCompat.getColor(context, R.color.color_666666)
    private val disabledColor = ContextCompat.getColor(context, R.color.color_DDDDDD)

    /**
     * The lookups run once per holder, not per bind.
     */
    init {
        checkBox = itemView.findViewById<ImageView>(R.id.carItem_checkImage)
        productImage = itemView.findViewById<ImageView>(R.id.sitemInProductImage)
        titleView = itemView.findViewById<TextView>(R.id.siti_proTitle)
        typeIcon = itemView.findViewById<ImageView>(R.id.carItem_inTypeImage)
        priceView = itemView.findViewById<TextView>(R.id.siti_proPrice)
        addButton = itemView.findViewById<ImageView>(R.id.addButton)
        minusButton = itemView.findViewById<ImageView>(R.id.decreaseButton)
        quantityView = itemView.findViewById<TextView>(R.id.siti_numberView)
        unavailableView = itemView.findViewById<TextView>(R.id.carItem_mark)
        couponLayout = itemView.findViewById<RelativeLayout>(R.id.coupon_layout)
        couponText = itemView.findViewById<TextView>(R.id.couponReduceText)
        couponActionView = itemView.findViewById<TextView>(R.id.couponReduceView)
        couponMoreView = itemView.findViewById<TextView>(R.id.couponMoreView)
        originalPriceView = itemView.findViewById<TextView>(R.id.sitemInOriPrice)
        topDivider = itemView.findViewById<View>(R.id.top_divider)
        bottomDivider = itemView.findViewById<View>(R.id.bottom_divider)
        deleteButton = itemView.findViewById<TextView>(R.id.item_deleteView)
        thumbImage = itemView.findViewById<ImageView>(R.id.sitemInThumbView)
        normsView = itemView.findViewById<TextView>(R.id.norms)
        normsLabelView = itemView.findViewById<TextView>(R.id.normsTv)
        actionLayout = itemView.findViewById<LinearLayout>(R.id.sitem_inRgt)
        rootLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_root)
        leadIcon = itemView.findViewById<ImageView>(R.id.iv_lead)
        trailIcon = itemView.findViewById<ImageView>(R.id.iv_trail)

    }


    /**
     * mDataList is the adapter's full list and is used only to compare with the previous row and
     * to test the first item's type. When homeBean or its cartData is null the method returns
     * before touching any view.
     */
    fun bindData(mDataList: MutableList<HomeBean>) {
        val dto: CartItemDto = homeBean?.cartData ?: return
        itemView.visibility = View.VISIBLE
        // This is stored before any listener is attached so that the handlers and companion
        // helpers see this row's item.
        mCartData = dto
        (itemView as SwipeMenuLayout).setSwipeEnable(!dto.isDeleteStatus)
        // Rows are recycled. If this view is the one stored in SwipeMenuLayout.viewCache, it is
        // scrolled back to 0,0 and that static reference is cleared, so a reused row never shows up
        // already scrolled.
        if (itemView === SwipeMenuLayout.viewCache) {
            SwipeMenuLayout.viewCache.smoothClose()
            SwipeMenuLayout.viewCache.scrollTo(0, 0)
            SwipeMenuLayout.viewCache = null
        }
        //初始化数据
        ImageLoader2.load(mCartData.proImg, context, Glide.with(context), R.drawable.default_pictures)
            .error(R.drawable.default_pictures)
            .centerCrop()
            .override(imageWidth, imageHeight)
            .into(productImage!!)

        // New handler objects are created on every bind, each holding this holder.
        productImage?.setSingleClickListener(block = CartImageAction(this))
        titleView?.setSingleClickListener(block = CartTextAction(this))

        //找属于自己的优惠
        val proCoupon = Ref.ObjectRef<ProductCoupon>()
        // The dividers are reset to visible first, because the coupon grouping and the first-row
        // check below can only hide them; the later checks must run after this line.
        setDividerVisible(true)
        if (!dto.productCouponVoList.isNullOrEmpty()) {
            couponLayout?.visibility = View.VISIBLE
            // The "more" control appears only when there is more than one coupon to choose from.
            if (dto.productCouponVoList!!.size > 1) {
                couponMoreView?.visibility= View.VISIBLE
            } else {
                couponMoreView?.visibility= View.GONE
            }
            // The first coupon whose cpId equals the item's couponId wins.
            for (productCouponVo in dto.productCouponVoList!!) {
                if (dto.couponId == productCouponVo.cpId) {
                    proCoupon.element = productCouponVo
                    break
                }
            }
            // Fallback to the first coupon. Its id is written back into the dto so later binds,
            // and the next row's comparison, see the same choice. Example: coupons A (cpId 7) and
            // B (cpId 9) with couponId 3 → A is shown and couponId becomes 7.
            if (proCoupon.element == null) {
                //没有匹配的满减优惠，取第一个
                DebugLog.logInfo(TAG, "没有匹配到满减优惠，取第一个")
                proCoupon.element = dto.productCouponVoList!![0]
                dto.couponId = proCoupon.element.cpId
            }
            //判断是否要显示
            val discountText = if (proCoupon.element.type == 1) {
                proCoupon.element.currency + proCoupon.element.formatCouponValue
            } else {
                proCoupon.element.formatCouponValue + "%"
            }
            // The limit always carries the currency. The discount and the limit fill the first and
            // second slots of the self_cart_item_coupon_3 format string.
            val limitText = proCoupon.element.currency + proCoupon.element.formatCouponLimit
            val tip = context.getString(R.string.self_cart_item_coupon_3)

            this.couponText?.text = String.format(tip, discountText, limitText)
            // When the previous row holds a cart item with the same couponId, this row hides its
            // coupon banner and dividers, so a run of items sharing a coupon shows the banner
            // once. Example: rows 3 and 4 both with couponId 7 → row 4 hides. For position 0 the
            // index -1 is out of range and nothing is hidden. The previous item's couponId may
            // have been filled in by the fallback when that row was bound.
            if (position - 1 in 0..mDataList.size - 1) {
                val lastData: CartItemDto? = mDataList.get(position - 1).cartData
                if (lastData != null) {
                    DebugLog.logInfo(TAG,"上一个couponId是:" + lastData.couponId + "  当前是:"+  dto.couponId +" mPosition:"+position)
                    if (lastData.couponId == dto.couponId) {
                        setDividerVisible(false)
                        couponLayout?.visibility = View.GONE
                    }
                }
            }
        } else {
            // With no coupons, proCoupon stays empty but is still handed to the coupon click
            // handler below.
            couponLayout?.visibility = View.GONE
            couponMoreView?.visibility= View.GONE
        }
        // This runs after the coupon block, so it overrides that block's divider choice for the
        // row at position 1 when item 0 has type 49.
        if(position == 1 && mDataList.get(0).rvItemType == 49){
            setDividerVisible(false)
        }

        // The sale price is always currency plus formatted price. The original price is shown
        // struck through only when it is non-empty and productType is not 0; otherwise it is
        // cleared.
        priceView?.setText(dto.currency + dto.formatSalePrice)
        if (!TextUtils.isEmpty(dto.formatOriginPrice)) {
            if (dto.productType != 0) {
                originalPriceView?.setText(dto.currency + dto.formatOriginPrice)
                // Assigning the flags replaces the paint's flags with exactly strike-through plus
                // anti-aliasing.
                originalPriceView?.paint?.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            } else {
                originalPriceView?.text = ""
            }
        } else {
            originalPriceView?.text = ""
        }

        //thumb 和 norms
        thumbImage?.visibility = View.GONE
        // All three spec views are reset first. Thumb and norms: thumb plus the norms text in the
        // label. Thumb only: thumb plus the activity_volume label. Norms only: normsView with the
        // size_c label. Neither: everything hidden and the label empty.
        normsView?.visibility = View.GONE
        normsLabelView?.text = ""
        if (!TextUtils.isEmpty(dto.thumb) && !TextUtils.isEmpty(dto.showNorms)) {
            //都有
            thumbImage?.visibility = View.VISIBLE
            // The thumb is decoded as a thumbSize square, center-cropped.
            Glide.with(context)
                .load(getImageUrl(dto.thumb, context))
                .centerCrop()
                .override(thumbSize, thumbSize)
                .into(thumbImage!!)
            // In the both-present case normsView stays hidden and the label carries the norms
            // text.
            normsLabelView?.text = dto.showNorms
        } else if (!TextUtils.isEmpty(dto.thumb)) {
            //只有thumb
            thumbImage?.visibility = View.VISIBLE
            Glide.with(context)
                .load(getImageUrl(dto.thumb, context))
                .centerCrop()
                .override(thumbSize, thumbSize)
                .into(thumbImage!!)
            normsLabelView?.text = context.getString(R.string.activity_volume)
        } else if (!TextUtils.isEmpty(dto.showNorms)) {
            //只有norms
            normsView?.visibility = View.VISIBLE
            normsView?.text = dto.showNorms
            normsLabelView?.text = context.getString(R.string.size_c)
        }

        //typeIcon处理
        if (dto.productType == 2) {
            // Only productType 2 shows the icon. Its tint follows availability, so an unavailable
            // item gets the pale color.
            typeIcon?.visibility = View.VISIBLE
            typeIcon?.setImageResource(R.drawable.icon_limit_sample)
            val colorRes = if (dto.available == 1) R.color.color_CE9C1C else R.color.color_D5D5D5
            typeIcon?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
        } else {
            typeIcon?.visibility = View.GONE
        }

        // mTitle is a val assigned exactly once on every path of the availability branches, which
        // Kotlin checks before setText uses it.
        val mTitle: SpannableString
         // Only available == 1 counts as valid; any other value takes the disabled branch.
         if (dto.available == 1) {
            //有效
            unavailableView?.visibility = View.GONE
            // Price color: productType 0 uses the normal gray, every other type uses color_CE9C1C.
            if (dto.productType == 0) {
                priceView?.setTextColor(normalColor)
            } else {
                priceView?.setTextColor(ContextCompat.getColor(context, R.color.color_CE9C1C))
            }
            titleView?.setTextColor(ContextCompat.getColor(context, R.color.color_4D4D4D))
            // Types 1 and 4 prepend a tag, a space and the title, and the rounded span covers only
            // the tag, [0, tag length). Example: tag "New" and title "Soap" give "New Soap" with
            // the span over 0..3. SPAN_INCLUSIVE_EXCLUSIVE extends the span to text inserted at
            // its start but not at its end.
            when (dto.productType) {
                1 -> {
                    val tipText = context.getString(R.string.new_user_only)
                    val text = "$tipText ${dto.title}"
                    mTitle = SpannableString(text)
                    val color = ContextCompat.getColor(context, R.color.color_CE9C1C)
                    val span = RoundedBackgroundSpan(color, 0f, 9, context)

                    mTitle.setSpan(
                        span,
                        0,
                        tipText.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                }
                4 -> {
                    // A null activity indication becomes an empty tag: the title then starts with
                    // a space and the span has zero length.
                    val tipText = dto.activityIndcation?: ""
                    val text = "$tipText ${dto.title}"
                    mTitle = SpannableString(text)
                    val color = ContextCompat.getColor(context,R.color.color_CE9C1C)
                    val span = RoundedBackgroundSpan(color, 0f, 9, context)
                    mTitle.setSpan(
                        span,
                        0,
                        tipText.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                }
                else -> {
                    mTitle = SpannableString(dto.title)
                }
            }
            // Delete mode dims the quantity controls, coupon texts and spec texts of an available
            // item, even though the item itself is valid.
            if (dto.isDeleteStatus) {
                quantityView?.setTextColor(disabledColor)
                minusButton?.setImageTintList(ColorStateList.valueOf(disabledColor))
                addButton?.setImageTintList(ColorStateList.valueOf(disabledColor))
                couponMoreView?.setTextColor(disabledColor)
                couponMoreView?.backgroundTintList = ColorStateList.valueOf(disabledColor)
                normsView?.setTextColor(disabledColor)
                normsLabelView?.setTextColor(disabledColor)
                leadIcon?.setImageTintList(ColorStateList.valueOf(disabledColor))
                trailIcon?.setImageTintList(ColorStateList.valueOf(disabledColor))
                couponText?.setTextColor(disabledColor)
                couponActionView?.setTextColor(disabledColor)
                // Compound drawable tint lists need API 23. Below that, only the text colors
                // change and the drawables keep their previous tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    couponMoreView?.setCompoundDrawableTintList(ColorStateList.valueOf(disabledColor))
                    couponText?.setCompoundDrawableTintList(ColorStateList.valueOf(disabledColor))
                    couponActionView?.setCompoundDrawableTintList(ColorStateList.valueOf(disabledColor))
                }
            } else {
                // Normal mode restores every color that delete mode or a disabled item may have
                // left on this recycled view.
                couponText?.setTextColor(normalColor)
                couponActionView?.setTextColor(normalColor)
                normsView?.setTextColor(normalColor)
                normsLabelView?.setTextColor(normalColor)
                leadIcon?.setImageTintList(ColorStateList.valueOf(normalColor))
                trailIcon?.setImageTintList(ColorStateList.valueOf(normalColor))
                minusButton?.setImageTintList(ColorStateList.valueOf(normalColor))
                quantityView?.setTextColor(normalColor)
                addButton?.setImageTintList(ColorStateList.valueOf(normalColor))
                couponMoreView?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_747474
                    )
                )
                couponMoreView?.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.color_747474
                    )
                )
                actionLayout?.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.color_F0F0F0
                    )
                )

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    couponText?.setCompoundDrawableTintList(ColorStateList.valueOf(normalColor))
                    couponActionView?.setCompoundDrawableTintList(ColorStateList.valueOf(normalColor))
                    couponMoreView?.setCompoundDrawableTintList(
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context,
                                R.color.color_D5D5D5
                            )
                        )
                    )
                }
            }
        } else {
            //失效
            unavailableView?.visibility = View.VISIBLE
            // An unavailable item shows its message and a plain title with no tag prefix, whatever
            // its productType.
            unavailableView?.text = dto.unavailableMsg
            mTitle = SpannableString(dto.title)
            titleView?.setTextColor(disabledColor)

            priceView?.setTextColor(disabledColor)
            couponText?.setTextColor(disabledColor)
            couponActionView?.setTextColor(disabledColor)
            normsView?.setTextColor(disabledColor)
            normsLabelView?.setTextColor(disabledColor)
            leadIcon?.setImageTintList(ColorStateList.valueOf(disabledColor))
            trailIcon?.setImageTintList(ColorStateList.valueOf(disabledColor))
            minusButton?.setImageTintList(ColorStateList.valueOf(disabledColor))
            quantityView?.setTextColor(disabledColor)
            addButton?.setImageTintList(ColorStateList.valueOf(disabledColor))
            couponMoreView?.setTextColor(disabledColor)
            couponMoreView?.backgroundTintList = ColorStateList.valueOf(disabledColor)
            actionLayout?.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.color_F9F9F9
                )
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                couponText?.setCompoundDrawableTintList(ColorStateList.valueOf(disabledColor))
                couponActionView?.setCompoundDrawableTintList(ColorStateList.valueOf(disabledColor))
                couponMoreView?.setCompoundDrawableTintList(ColorStateList.valueOf(disabledColor))
            }
        }
        // Listeners are attached whether or not the item is available; any availability check
        // happens in the handlers or in onProductClick.
        unavailableView?.setSingleClickListener(block = CartUnavailableAction(this))
        titleView?.setText(mTitle)
        couponActionView?.setText(context.getString(R.string.coupon_actionQuantity))
        // The handler receives the ObjectRef itself, which may hold null when the item has no
        // coupons.
        couponActionView?.setSingleClickListener(block = CartCouponClickHandler(this,proCoupon))
        couponMoreView?.setSingleClickListener(block = CartVisibleClickHandler(this))
        // The checkbox appears only in delete mode, and its image reflects isSelect. Outside
        // delete mode it is hidden but keeps a listener.
        if (dto.isDeleteStatus) {
            checkBox?.visibility = View.VISIBLE
            if (dto.isSelect) {
                checkBox?.setImageResource(R.mipmap.icon_deletesuc)
            } else {
                checkBox?.setImageResource(R.mipmap.icon_deleteno)
            }
        } else {
            checkBox?.visibility = View.GONE
        }
        checkBox?.setSingleClickListener(block = CartDeleteClickHandler(this))
        deleteButton?.setSingleClickListener(block = CartCheckoutAction(this))
        actionLayout?.setSingleClickListener(block = CartAvailableAction(this))
        //设置动态加减
        if (dto.quantity <= 1) {
            // The limits are 1 and 99. At or below 1 the minus button is dimmed; at or above 99
            // the plus button is dimmed. Only alpha changes and both listeners stay attached.
            // Example: quantity 1 → minus 0.3, plus 1.
            minusButton?.alpha = 0.3f
        } else {
            minusButton?.alpha = 1f
        }
        if (dto.quantity >= 99) {
            addButton?.alpha = 0.3f
        } else {
            addButton?.alpha = 1f
        }
        quantityView?.text = dto.quantity.toString()
        addButton?.setSingleClickListener(block = CartIncreaseClick(this))
        minusButton?.setSingleClickListener(block = CartDecreaseClick(this))
        quantityView?.setSingleClickListener(block = CartCheckoutClick(this))
        rootLayout?.setSingleClickListener(block = CartLayoutRefresh(this))
    }

    /**
     * Both dividers always switch together; the rows never show just one of them.
     */
    private fun setDividerVisible(isShow: Boolean) {
        if(isShow){
            bottomDivider?.visibility = View.VISIBLE
            topDivider?.visibility = View.VISIBLE
        }else{
            bottomDivider?.visibility = View.GONE
            topDivider?.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun clickIfDeleted(holder: SelfCartProductViewHolder): Boolean {
            val dto = holder.mCartData
            val isDeleted = dto.isDeleteStatus
            if (isDeleted) {
                holder.checkBox?.performClick()
                return true
            }
            return false
        }
        @JvmStatic
        fun onProductClick(holder:SelfCartProductViewHolder,context: Context,dto:CartItemDto){
            if (dto.reasonStatus == 0 ||dto.reasonStatus ==1) {
                if (holder.mCartData.productType == 4) {
                    val url = H5DomainHolder.getInstance().buildH5Url("/h5/holin_integral")
                    ShowH5Activity.startShowH5(context, "", url, url, "", false)
                } else {
                    JumpHelper.jump(
                        Jump(gp1 = dto.productId.toString(), jumpType = 4, pageId = "40"),
                        context,
                        exposureBean = ExposureBean(appViewPosition = 27)
                    )
                }
            }else {
                holder.showToast(dto.unavailableMsg)
            }
            EventLogger.instance.logEvent(
                context,
                "self_cart_go_pro",
                mapOf("vL1" to dto.productId), common = holder.jsonParams
            )
        }
    }
}
