/*
 * Renders coupon cards whose look, amount text and expandable details all come from each
 * SSCouonBean. The currency symbol is read once from AppRuntimeCache when the adapter is built and
 * is reused for every fixed-amount coupon. Expansion state lives on the bean itself (isSelected),
 * so onBindViewHolder restores it when a row is recycled and the click handler flips it in place.
 */
package app.social

import adapter.base.BaseListAdapter
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import app.config.AppRuntimeCache
import app.datetime.DateFormatter
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.SSCouonBean

//SS代金券
class CouponAdapter(private val context: Context) : BaseListAdapter<SSCouonBean>() {
    /**
     * This is fetched only at construction, so a currency change made after that is not seen until
     * a new adapter is created.
     */
    private val currency: Currency = AppRuntimeCache.getInstance().getCurrency(context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        val pHolder = holder as CouponHolder
        // Status 0 gets the enable and light resources, and any other value gets the disable and
        // gray set. All four views are set in both branches, so a recycled row carries no stale
        // style.
        if (bean.couponUserStatus==0) {
            pHolder.leftLayout.setBackgroundResource(R.mipmap.shape_bg_coupon_enable_left)
            pHolder.statusIcon.setImageResource(R.mipmap.icon_ss_coupon_light)
            pHolder.rightLayout.setBackgroundResource(R.mipmap.shape_bg_coupon_enable_right)
            pHolder.contentLayout.setBackgroundColor(Color.parseColor("#262986FF"))
        } else {
            pHolder.leftLayout.setBackgroundResource(R.mipmap.shape_bg_coupon_disable_left)
            pHolder.statusIcon.setImageResource(R.mipmap.icon_ss_coupon_gray)
            pHolder.rightLayout.setBackgroundResource(R.mipmap.shape_bg_coupon_disable_right)
            pHolder.contentLayout.setBackgroundColor(Color.parseColor("#26D1D1D1"))
        }

        // Type 1 shows the symbol plus the preformatted amount. Every other type is shown as a
        // percentage, where toInt() drops any fractional part, so a value of 15.7 would read 15%.
        pHolder.amountView.text = if (bean.couponType == 1) {
            currency.currencySymbol + bean.couponAmountFormat
        } else {
            bean.couponAmount.toInt().toString() + "%"
        }

        pHolder.titleView.text = bean.couponTitle
        val endTime = DateFormatter.formatTimeOrDate(context, bean.endTime)
        // TextUtils.isEmpty treats null as empty, so a missing description leaves only the
        // validity line.
        if (TextUtils.isEmpty(bean.couponDescribe)) {
            pHolder.descView.text = context.getString(R.string.valid_time) + ":" + endTime
        } else {
            pHolder.descView.text =
                bean.couponDescribe + "\n" + context.getString(R.string.valid_time) + ":" + endTime
        }

        // The text is cleared explicitly so a recycled row never keeps the previous coupon's
        // source.
        if (TextUtils.isEmpty(bean.couponSource)) {
            pHolder.sourceView.text = ""
        } else {
            pHolder.sourceView.text = context.getString(R.string.from) + ":" + bean.couponSource
        }

        // A collapsed coupon (isSelected false) has its arrow flipped 180 degrees and its details
        // set to GONE.
        pHolder.arrowView.rotationX = if (!bean.isSelected) 180f else 0f
        pHolder.detailLayout.visibility = if (!bean.isSelected) View.GONE else View.VISIBLE
        pHolder.couponLayout.setSingleClickListener {
            // The views are updated from the old flag before it is inverted. The event then logs
            // the new state, 1 for expanded and 0 for collapsed.
            pHolder.arrowView.rotationX = if (bean.isSelected) 180f else 0f
            pHolder.detailLayout.visibility = if (bean.isSelected) View.GONE else View.VISIBLE
            bean.isSelected = !bean.isSelected
            EventLogger.instance.logEvent(
                context,
                "account_ss_coupon_rules",
                mapOf("type" to if (bean.isSelected) 1 else 0)
            )
        }

    }

    class CouponHolder(view: View) : RecyclerView.ViewHolder(view) {
        val amountView = view.findViewById<TextView>(R.id.tvMoney)
        val titleView = view.findViewById<TextView>(R.id.tvCouponTitle)
        val descView = view.findViewById<TextView>(R.id.tvDescribe)
        val sourceView = view.findViewById<TextView>(R.id.tvSource)
        val couponLayout = view.findViewById<LinearLayout>(R.id.llCoupon)
        val detailLayout = view.findViewById<LinearLayout>(R.id.llDetail)
        val arrowView = view.findViewById<ImageView>(R.id.ivArrow)
        val statusIcon = view.findViewById<ImageView>(R.id.ivStatus)

        val leftLayout = view.findViewById<LinearLayout>(R.id.llLeftLayout)
        val rightLayout = view.findViewById<LinearLayout>(R.id.llRightLayout)
        val contentLayout = view.findViewById<RelativeLayout>(R.id.rlContentLayout)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_rv_ss_coupon, parent, false)
        return CouponHolder(view)
    }
}
