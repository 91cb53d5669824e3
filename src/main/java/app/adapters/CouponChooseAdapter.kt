/*
 * Lists coupons for the user to pick one, each shown as a label built from its discount and
 * minimum spend. Tapping a row stores its cpId in selectedCouponId and refreshes the whole list,
 * so binding gives the chosen row the selected icon and every other row the plain one.
 */
package app.adapters

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ProductCoupon

class CouponChooseAdapter(val context: Context) : BaseListAdapter<ProductCoupon>() {


    /**
     * Stays 0 until a row is tapped; until then no row is marked, unless a coupon's cpId is 0.
     */
    var selectedCouponId: Long = 0

    class CouponChooseViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val couponLabel: TextView = itemView.findViewById(R.id.couponLabel)
        val couponIcon: ImageView = itemView.findViewById(R.id.ivIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val root = LayoutInflater.from(context).inflate(R.layout.item_rv_self_change_promo, parent, false)
        return CouponChooseViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val couponBean = items[position]
        val vh = holder as CouponChooseViewHolder
        if (couponBean.cpId == selectedCouponId) {
            vh.couponIcon.setImageResource(R.drawable.self_coupon_select_bg)
        } else {
            vh.couponIcon.setImageResource(R.drawable.self_coupon_bg)
        }

        // Type 1 is a fixed amount with the currency in front; other types are a percentage, so a
        // formatted value of 10 gives "10%".
        val discountText: String = if (couponBean.type == 1) {
            couponBean.currency + couponBean.formatCouponValue
        } else {
            couponBean.formatCouponValue + "%"
        }
        val limitText = couponBean.currency + couponBean.formatCouponLimit
        vh.couponLabel.text =
            String.format(context.getString(R.string.self_cart_item_coupon_3), discountText, limitText)


        // A full refresh is needed because the previously selected row must also switch back to
        // the plain icon.
        vh.itemView.setSingleClickListener {
            selectedCouponId = couponBean.cpId
            refreshAll(0L)
        }

    }
}
