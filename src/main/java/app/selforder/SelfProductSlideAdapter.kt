/*
 * Binds ordered products into rows with image, title, spec, price, quantity and optional tags,
 * sized and labelled by mode 0, 1 or 2. In mode 2 the order status chooses whether a button opens
 * the review screen or the product page to buy again, and a flag recorded at bind time tells the
 * click which one to do. The OptionPickerPopup passed in is opened from each row's trigger icon,
 * and row clicks go to the base adapter's itemClickListener. Fields such as imagesVisible, id,
 * orderStatus and page are set from outside and read on each bind.
 */
package app.selforder

import adapter.base.BaseListAdapter
import analytics.EventLogger
import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.intl.JumpHelper
import app.popup.WindowDimmer
import app.popup2.OptionPickerPopup
import app.span.RoundedBackgroundSpan
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.ShopsaveOrderProductDto
import com.valrenor.shopsave.bean.util.ExposureBean
import com.bumptech.glide.RequestManager
import app.display.DensityUtil
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.click
import image.ImageLoader2

/**
 * 产品列表适配器
 * 表示产品的图片和名称
 */
class SelfProductSlideAdapter(
    @JvmField val context: Context,
    @JvmField val mode: Int,
    holder: OptionPickerPopup?
) : BaseListAdapter<ShopsaveOrderProductDto?>() {
    /**
     * Image widths for modes 0, 1 and 2; the height of each is derived in onBindViewHolder.
     */
    @JvmField
    val smallImageSize: Int = DensityUtil.dp2px(context, 68f)
    @JvmField
    val mediumImageSize: Int = DensityUtil.dp2px(context, 90f)
    @JvmField
    val largeImageSize: Int = DensityUtil.dp2px(context, 105f)

    // 是否显示弹窗入口
    @JvmField
    var imagesVisible: Boolean = false
    /**
     * Passed with the product id when the review screen is opened.
     */
    @JvmField
    var id: Long = 0

    // 订单状态
    @JvmField
    var orderStatus: Int = -1
    /**
     * Sent as vS1 with the review and buy again events.
     */
    @JvmField
    var page: String = ""
    /**
     * Read as this.holder inside binding, since there the name holder means the row's view holder.
     */
    @JvmField
    val holder: OptionPickerPopup?

    init {
        this.holder = holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_self_product_slide, parent, false)
        return SlideVIewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items!![position]
        val viewHolder: SlideVIewHolder = holder as SlideVIewHolder

        // 不显示时把弹窗入口缩为 0x0
        if (!imagesVisible) {
            val layoutParams = viewHolder.popupTrigger.getLayoutParams()
            layoutParams.width = 0
            layoutParams.height = 0
            viewHolder.popupTrigger.setLayoutParams(layoutParams)
        }

        // 是否不配送
        if (item!!.cantItBeShipped) {
            // 不配送
            viewHolder.shipTag.setVisibility(View.VISIBLE)
        } else {
            viewHolder.shipTag.setVisibility(View.GONE)
        }

        // 0 means no button action, 1 opens the review screen, 2 opens the product page to buy
        // again.
        var flag = 0
        // In mode 1 a divider separates each row from the one above it, so the first row has none.
        if (mode == 1 && position != 0) {
            viewHolder.divider.setVisibility(View.VISIBLE)
        } else {
            viewHolder.divider.setVisibility(View.GONE)
        }
        // Hidden first and shown again only by the mode 2 status checks below, so other modes
        // never show the button.
        viewHolder.reviewText.setVisibility(View.GONE)
        // Any mode other than 0, 1 or 2 leaves both sizes 0, so the image slot is laid out as 0 by
        // 0.
        var imageW: Int = 0
        var imageH: Int = 0
        if (mode == 0) {
            viewHolder.titleText.setMaxLines(1)
            imageW = smallImageSize
            // Height is the width times 4/3, truncated: a width of 270 px gives 359.99991, stored
            // as 359.
            imageH = (imageW * 1.333333).toInt()
        } else if (mode == 1) {
            viewHolder.titleText.setMaxLines(2)
            imageW = mediumImageSize
            imageH = (imageW * 1.333333).toInt()
        } else if (mode == 2) {
            viewHolder.titleText.setMaxLines(3)
            imageW = largeImageSize
            imageH = (imageW * 1.333333).toInt()

            // 判断是否显示评论入口
            if (orderStatus == 3) {
                viewHolder.reviewText.setVisibility(View.VISIBLE)
                // An isReview of 0 gives action 1; any other value shows the add-to-cart label and
                // action 2 instead.
                if (item.isReview == 0) {
                    viewHolder.reviewText.setText(context.getString(R.string.trdy_wenjuan_fanjian_edit_eva))
                    flag = 1
                } else {
                    viewHolder.reviewText.setText(context.getString(R.string.trdy_add_to_cart))
                    flag = 2
                }
            }

            // 显示再次购买
            if (orderStatus == 7) {
                viewHolder.reviewText.setVisibility(View.VISIBLE)
                viewHolder.reviewText.setText(context.getString(R.string.trdy_add_to_cart))
                flag = 2
            }
        }

        // 商品图片
        val layoutParams = viewHolder.productImg.getLayoutParams()
        layoutParams.width = imageW
        layoutParams.height = imageH
        viewHolder.productImg.setLayoutParams(layoutParams)

        // Copies the flag into a val so the click acts on the choice made during this bind.
        val flag2 = flag

        viewHolder.reviewText.click({
            if (flag2 == 1) {
                AddReviewsActivity.start(context, item.productId, id)
                // 点击评论按钮
                val eventParam: Map<String, Any?> = mapOf(
                    "vS1" to page,
                    "vL1" to orderStatus,
                    "vL2" to item.productId
                )
                EventLogger.instance
                    .logEvent(context, "self_od_review", eventParam)
            } else if (flag2 == 2) {
                // 点击再次购买按钮
                val jump: Jump = Jump(
                    jumpType = 4,
                    pageId = "40",
                    gp1 = item.productId.toString()
                )
                JumpHelper.jump(jump, context, exposureBean = ExposureBean(regionType = 28))

                val eventParam: Map<String, Any?> = mapOf(
                    "vS1" to page,
                    "vL1" to orderStatus,
                    "vL2" to item.productId
                )
                EventLogger.instance
                    .logEvent(context, "self_od_buy_again", eventParam)
            }
        })


        val requestBuilder: RequestManager = Glide.with(context)
        // ImageLoader2 builds the request from the shared RequestManager; override decodes the
        // image at the slot size set above, with default_img shown while loading.
        ImageLoader2.load(item.proImg, context, requestBuilder, R.drawable.default_img)
            .placeholder(R.drawable.default_img)
            .override(imageW, imageH)
            .into(viewHolder.productImg)


        // 规格
        viewHolder.normsName.setText(item.showNorms)
        // 价格
        if (mode == 0) {
            // Mode 0 shows formatSalePrice with number; the other modes show formatProPrice with
            // quantity, each prefixed with the item's own currency text.
            viewHolder.priceText.setText(item.currency + item.formatSalePrice)
            viewHolder.numberText.setText("X" + item.number)
        } else {
            viewHolder.priceText.setText(item.currency + item.formatProPrice)
            viewHolder.numberText.setText("X" + item.quantity)
        }

        // productType 0 gets black price text; any other type uses the sale color.
        if (item.productType == 0) {
            viewHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.color_black))
        } else {
            viewHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.color_sale_pro))
        }

        // Only type 2 shows the icon, tinted with the sale color.
        if (item.productType == 2) {
            viewHolder.productType.setVisibility(View.VISIBLE)
            viewHolder.productType.setImageResource(R.drawable.bg_ww)
            viewHolder.productType.setImageTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.color_sale_pro
                    )
                )
            )
        } else {
            viewHolder.productType.setVisibility(View.GONE)
        }
        // 标题
        val name: SpannableString
        // The activity tag wins over the new user tag, and the span covers only the tag, so the
        // joining space and the title stay plain. For a tag "Sale" the span runs from 0 to 4.
        if (item.isActivity == 1 && !TextUtils.isEmpty(item.activityIndcation)) {
            val tag: String? = item.activityIndcation
            name = SpannableString(tag + " " + item.title)
            name.setSpan(
                RoundedBackgroundSpan(
                    ContextCompat.getColor(context, R.color.color_sale_pro),
                    0f,
                    9,
                    context
                ),
                0,
                tag!!.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } else if (item.productType == 1) {
            val tag: String = context.getString(R.string.new_user_only)
            name = SpannableString(tag + " " + item.title)
            name.setSpan(
                RoundedBackgroundSpan(
                    ContextCompat.getColor(context, R.color.color_sale_pro),
                    0f,
                    9,
                    context
                ),
                0,
                tag.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } else {
            name = SpannableString(item.title)
        }
        viewHolder.titleText.setText(name)
        // Uses the position and item captured at this bind; nothing happens unless
        // itemClickListener is set.
        viewHolder.itemLayout.click({
            if (itemClickListener != null) itemClickListener!!.onItemClick(
                position,
                item
            )
        })
        viewHolder.popupTrigger.click({
            // Does nothing when no popup was given; otherwise it dims the host activity's window
            // through WindowDimmer and shows the popup's window at the bottom of the window
            // holding its anchorView.
            val popup = this.holder
            if (popup != null) {
                WindowDimmer.getInstance().dimWindow(
                    floatArrayOf(1f, 0.6f),
                    popup.activity.window,
                    -1L
                )
                popup.popupWindow
                    .showAtLocation(popup.anchorView, Gravity.BOTTOM, 0, 0)
            }
        })
    }

    /**
     * Finds every view of the row once, so binding does no view searches.
     */
    class SlideVIewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productImg: ImageView = itemView!!.findViewById<ImageView>(R.id.product_img)
        val titleText: TextView = itemView.findViewById<TextView>(R.id.title_text)
        val normsName: TextView = itemView.findViewById<TextView>(R.id.norms_name)
        val productType: ImageView = itemView.findViewById<ImageView>(R.id.product_type)
        val priceText: TextView = itemView.findViewById<TextView>(R.id.price_text)
        val numberText: TextView = itemView.findViewById<TextView>(R.id.number_text)
        val popupTrigger: ImageView = itemView.findViewById<ImageView>(R.id.popup_trigger)
        val shipTag: TextView = itemView.findViewById<TextView>(R.id.ship_tag)
        val reviewText: TextView = itemView.findViewById<TextView>(R.id.review_text)
        val divider: View = itemView.findViewById<View>(R.id.divider)
        val itemLayout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.item_layout)
    }
}
