/*
 * Shows a list of promo coupons, each with a code, a description, an expiry line and an amount.
 * The constructor's type chooses which CouponBean fields feed the description and the expiry. Type
 * 0 uses codeDes and codeAvailabletimeEnd_new, and any other type uses codeValue and
 * codeAvailabletimeEnd. codeType then decides how the amount is formatted or whether the row is
 * hidden.
 */
package app.adapter2

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppRuntimeCache
import app.datetime.DateFormatter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.CouponBean

class CouponAdapter(private val context: Context, private val type: Int) :
    BaseListAdapter<CouponBean>() {

    /**
     * Read once when the adapter is built, so every row uses this one currency object for its
     * symbol.
     */
    private val currency = AppRuntimeCache.getInstance().getCurrency(context)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CouponViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_brand_coupon, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val tempData = items[position]
        (holder as CouponViewHolder).apply {
            codeTv.text = tempData.promoCode
            if (type == 0) {
                desTv.text = tempData.codeDes
                // The expiry text is the localized deadline label, then a space, then what
                // DateFormatter.formatTimeOrDate returns for the chosen end value.
                endTimeTv.text = context.getString(R.string.valid_deadline) + " " +
                        DateFormatter.formatTimeOrDate(
                            context,
                            tempData.codeAvailabletimeEnd_new
                        )
            } else {
                desTv.text = tempData.codeValue
                endTimeTv.text = context.getString(R.string.valid_deadline) + " " +
                        DateFormatter.formatTimeOrDate(
                            context,
                            tempData.codeAvailabletimeEnd
                        )
            }

            // Reset on every bind because a recycled holder may have been hidden by the else
            // branch below for an earlier coupon.
            itemView.visibility = View.VISIBLE
            // Type 2 is a percentage discount, type 1 a fixed amount; other types are hidden
            when (tempData.codeType) {
                2 -> {
                    // For example, codeAmount 15 shows as "15%". The fixed-amount case instead
                    // joins the currency symbol directly to the preformatted codeAmountFormat,
                    // with no space.
                    amountTv.text = "${tempData.codeAmount}%"
                }
                1 -> {
                    amountTv.text = "${currency.currencySymbol}${tempData.codeAmountFormat}"
                }
                else -> {
                    amountTv.text = ""
                    // The hidden row still counts as an item in the adapter, so it keeps its
                    // position but is not shown.
                    itemView.visibility = View.GONE
                }
            }

        }
    }

    private class CouponViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val amountTv = itemView.findViewById<TextView>(R.id.tv_amount)
        val codeTv = itemView.findViewById<TextView>(R.id.tv_code)
        val desTv = itemView.findViewById<TextView>(R.id.tv_des)
        val endTimeTv = itemView.findViewById<TextView>(R.id.tv_end_time)
    }
}
