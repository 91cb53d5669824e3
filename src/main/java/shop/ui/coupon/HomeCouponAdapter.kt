/*
 * Shows coupons in two layouts chosen per item. Items with an image URL use item_home_coupon_pop,
 * with a rounded-corner Glide image and the amount and commission label in one text view. Items
 * without one use item_home_coupon_pop2, with the amount in its own view. getItemViewType picks
 * the type from whether img is empty, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts to the holder for that type, so all three must agree on 0 and
 * altViewType.
 */
package shop.ui.coupon

import adapter.base.BaseListAdapter
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppRuntimeCache
import app.datetime.DateFormatter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.Currency
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.display.DensityUtil

import java.util.Locale
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.getImageUrl

class HomeCouponAdapter(private val context: Context) : BaseListAdapter<ContentData>() {
    /**
     * Corner radius of 2dp, converted to pixels once at construction and reused for every image.
     */
    private val cornerRadius: Int = DensityUtil.dp2px(context, 2.0f)
    /**
     * View type for items with no image; onCreateViewHolder sends any non-zero type to the text
     * layout, so setting this to 0 would route imageless items to the image holder and break the
     * cast.
     */
    private val altViewType: Int = 1
    private val currency: Currency = AppRuntimeCache.getInstance().getCurrency(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            CouponViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_coupon_pop, parent, false))
        } else {
            CouponTextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_coupon_pop2, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        if (holder.getItemViewType() == 0) {
            val vh = holder as CouponViewHolder
            // Corners on all four sides are rounded by cornerRadius with a margin of 0.
            Glide.with(context).load(getImageUrl(data.img, context)).transform(RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)).into(vh.imageView)
            if (data.coupon_type == 1) {
                // The amount and label share one view, separated by two spaces, e.g. the symbol,
                // the formatted amount, two spaces and the commission text in upper case.
                vh.commissionView.setText(currency.currencySymbol + data.coupon_amount_format + "  " + context.getString(R.string.commission2).uppercase(Locale.ROOT))
            } else {
                vh.commissionView.setText(data.coupon_amount.toInt().toString() + "%  " + context.getString(R.string.commission2).uppercase(Locale.ROOT))
            }
            vh.titleView.setText(data.title)
            val time = DateFormatter.formatTimeOrDate(context, data.end_time)
            // Unlike CouponModelAdapter, detail is not checked for emptiness, and the colon has no
            // following space.
            vh.detailView.setText(data.detail + "\n" + context.getString(R.string.valid_until) + ":" + time)
        } else {
            val vh = holder as CouponTextViewHolder
            vh.commissionView.setText(context.getString(R.string.commission2).uppercase(Locale.ROOT))
            if (data.coupon_type == 1) {
                vh.amountView.setText(currency.currencySymbol + data.coupon_amount_format)
            } else {
                vh.amountView.setText(data.coupon_amount.toInt().toString() + "%")
            }
            vh.titleView.setText(data.title)
            val time = DateFormatter.formatTimeOrDate(context, data.end_time)
            vh.detailView.setText(data.detail + "\n" + context.getString(R.string.valid_until) + ":" + time)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        // TextUtils.isEmpty is true for both null and an empty string, so either picks the
        // text-only layout.
        return if (TextUtils.isEmpty(data.img)) altViewType else 0
    }

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.view_cover)
        val commissionView: TextView = itemView.findViewById(R.id.tv_product_title)
        val titleView: TextView = itemView.findViewById(R.id.tv_coupon_name)
        val detailView: TextView = itemView.findViewById(R.id.tv_coupon_rule)
    }

    class CouponTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val amountView: TextView = itemView.findViewById(R.id.tv_coupon_amount)
        val commissionView: TextView = itemView.findViewById(R.id.tv_product_title)
        val titleView: TextView = itemView.findViewById(R.id.tv_coupon_title)
        val detailView: TextView = itemView.findViewById(R.id.tv_coupon_detail)
    }
}
