package app.commodity

import com.bumptech.glide.Glide
import analytics.EventLogger
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.bean.util.ProductBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import extensions.onClick
import kotlin.random.Random
import com.valrenor.shopsave.utils.help.getImageUrl
import com.valrenor.shopsave.utils.others.span.CenteredImageSpan

/**
 * Staggered grid of product cards. fromType 2 also logs a search click carrying searchKeyword.
 */
class ProductAdapter(
    activity: Activity,
    private val context: Context,
    private val parentView: View,
    showBottomActions: Boolean = true,
    showBadge: Boolean = false,
    private val fromType: Int = -1
) : BaseProductAdapter<ProductBean>(context) {
    var searchKeyword: String = "" // 用于搜索热词结果

    /**
     * Unlike CommodityAdapter, heights are always randomized here. With itemWidth 522, an item
     * gets 522 or 552–571px. Items must pass through addAll, because onBindViewHolder applies
     * xHeight as the card height.
     */
    override fun addAll(list: List<ProductBean>?) {
        list?.let {
            for (item in list) {
                if (Random.nextBoolean()){
                    item.xHeight = itemWidth + Random.nextInt(30, 50)
                } else{
                    item.xHeight = itemWidth
                }
            }
        }
        super.addAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_commodity3, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val product = items[position]
        val vh = holder as ProductItemHolder
        // The height is applied on every bind, so a recycled card takes the height of its new
        // item.
        val layoutParam = vh.container.layoutParams
        layoutParam.height = product.xHeight
        vh.container.layoutParams = layoutParam
        val requestManager = Glide.with(context)
        requestManager.load(getImageUrl(product.productMainImageUrl, context))
            .placeholder(R.drawable.img_defalut_commodity)
            .error(R.drawable.img_defalut_commodity)
            .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP), true)
            .into(vh.image)
        // Reset all badges first so a recycled card keeps no badge from an earlier item.
        vh.badge1.visibility = View.GONE
        vh.badge2.visibility = View.GONE
        vh.badge3.visibility = View.GONE
        vh.badge4.visibility = View.GONE
        if (!TextUtils.isEmpty(product.activityShowImg) && product.activityPositionIndex > 0){
            // activityPositionIndex picks the slot: 1 → badge1, 2 → badge4, 3 → badge2, 4 →
            // badge3. Any value above 4 falls back to badge1.
            val badgeImage = when(product.activityPositionIndex){
                1 -> vh.badge1
                2 -> vh.badge4
                3 -> vh.badge2
                4 -> vh.badge3
                else -> vh.badge1
            }
            badgeImage.visibility = View.VISIBLE
            Glide.with(context).load(getImageUrl(product.activityShowImg, context)).into(badgeImage)
        }
        // The first of the two spaces carries the tag span and the second separates it from the
        // title.
        val product1SpannableString = SpannableString("  " + product.productTitle)
        product1SpannableString.setSpan(CenteredImageSpan(context, R.drawable.round_corner_shape_gift_tag_bg), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        vh.title.text = product1SpannableString
        vh.currencySymbol.text = currency.currencySymbol

        // Hidden by default; shown only when a positive discount is computed below.
        vh.discountText.visibility = View.INVISIBLE

        if (product.targetAppSalePrice > 0.0){
            vh.salePrice.text = product.appSalePriceFormat
            if (product.targetOriginalPrice > product.targetAppSalePrice){
                vh.originalPrice.text = currency.currencySymbol + product.originalPriceFormat
                // Reached only when original > sale > 0, so the division is never by zero. E.g.
                // 20.0 → 15.0 gives 25, shown as "-25%". toInt truncates, so 20.0 → 19.9 gives 0
                // and the label stays hidden.
                val discount = ((product.targetOriginalPrice - product.targetAppSalePrice) / product.targetOriginalPrice * 100).toInt()
                var discountStr = ""
                discountStr = if (discount > 0) "-$discount%" else ""
                if (!TextUtils.isEmpty(discountStr)){
                    vh.discountText.text = discountStr
                    vh.discountText.visibility = View.VISIBLE
                }
            } else {
                vh.originalPrice.text = ""
            }
        } else {
            vh.salePrice.text = product.originalPriceFormat
            vh.originalPrice.text = ""
        }
        // Assigning replaces every paint flag on the view, leaving only strike-through and
        // anti-aliasing.
        vh.originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        vh.commission.text = currency.currencySymbol + product.totalCommissionFormat
        // Always shown, even for a volume of 0.
        vh.volume.text = "${product.lastestVolume} ${context.getString(R.string.sold)}"

        // Only starFlag 0 hides the icon; any other value shows it.
        vh.starIcon.visibility = if (product.starFlag == 0) View.GONE else View.VISIBLE

        // codeType "1" is a fixed amount in currency and "2" a percentage. An empty code or any
        // other type hides the whole coupon block.
        if (TextUtils.isEmpty(product.promoCode)){
            vh.promoLayout.visibility = View.GONE
        } else if (product.codeType == "1"){
            vh.promoLayout.visibility = View.VISIBLE
            vh.promoLabel.text = context.getString(R.string.coupon)
            vh.promoValue.text = currency.currencySymbol + product.codeAmountFormat
        } else if (product.codeType == "2"){
            vh.promoLayout.visibility = View.VISIBLE
            vh.promoLabel.text = context.getString(R.string.coupon)
            vh.promoValue.text = "${product.codeAmount}%"
        } else {
            vh.promoLayout.visibility = View.GONE
        }

        vh.itemView.onClick {
            ProductDetailsActivity.startActivity(
                context,
                product.productId
            )
            // searchKeyword is read when the card is tapped, not when it is bound, so the event
            // records the keyword current at that moment.
            if (fromType == 2){
                EventLogger.getInstance().logEvent(context, "search_result_click",
                    mapOf("searchContent" to searchKeyword)
                )
            }
        }
    }

    override fun showToast(message: String?) {
        showToastWithDefaults(message)
    }

    class ProductItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: ConstraintLayout = itemView.findViewById(R.id.ll_content)
        val container: RelativeLayout = itemView.findViewById(R.id.rl_title)
        val image: ImageView = itemView.findViewById(R.id.iv_image)
        val badge1: ImageView = itemView.findViewById(R.id.iv_badge1)
        val badge2: ImageView = itemView.findViewById(R.id.iv_badge2)
        val badge3: ImageView = itemView.findViewById(R.id.iv_badge3)
        val badge4: ImageView = itemView.findViewById(R.id.iv_badge4)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val salePrice: TextView = itemView.findViewById(R.id.tv_sale_price)
        val originalPrice: TextView = itemView.findViewById(R.id.tv_original_price)
        val commission: TextView = itemView.findViewById(R.id.tv_commission)
        val volume: TextView = itemView.findViewById(R.id.tv_volume)
        val promoLabel: TextView = itemView.findViewById(R.id.tv_prom_label)
        val promoValue: TextView = itemView.findViewById(R.id.tv_prom_value)
        val currencySymbol: TextView = itemView.findViewById(R.id.tv_currency)
        val starIcon: ImageView = itemView.findViewById(R.id.iv_star)
        val discountText: TextView = itemView.findViewById(R.id.tv_discount)
        val promoLayout: LinearLayout = itemView.findViewById(R.id.ll_coupon)
    }
}
