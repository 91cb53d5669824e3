/*
 * Binds product coupons into list rows with value, validity period, usage scope and a status
 * label, and greys out the row's two background tabs for used-up or expired coupons. couponType
 * picks the width mode, and selectedState picks one status for the whole list, with -1 falling
 * back to each coupon's own received flag. The adapter hands itself to a CouponReceivePresenter as
 * its view: a received coupon is marked and its row updated, and errors show as a toast.
 */
package app.adapters

import adapter.base.BaseListAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.request.CouponReceivePresenter
import app.request.CouponReceiveView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ProductCoupon
import kotlin.math.roundToInt

class CouponAdapter(val context: Context, val couponType: Int) : BaseListAdapter<ProductCoupon>(),
    CouponReceiveView {

    /**
     * Given this adapter as its CouponReceiveView, whose methods at the end of the class handle
     * the error and success results.
     */
    val couponTypeHelper = CouponReceivePresenter(context, this)
    /**
     * Width in pixels, read once at construction and used only for the type 2 item width.
     */
    val screenWidth: Int = context.resources.displayMetrics.widthPixels
    /**
     * -1 means there is no list-wide state; 0, 1 and 2 show received, used up and expired on every
     * row.
     */
    var selectedState: Int = -1


    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val valueText: TextView = itemView.findViewById(R.id.valueText)
        val tipText: TextView = itemView.findViewById(R.id.tipText)
        val useText: TextView = itemView.findViewById(R.id.useText)
        val periodText: TextView = itemView.findViewById(R.id.periodText)
        val statusText: TextView = itemView.findViewById(R.id.statusText)
        val leftTab: LinearLayout = itemView.findViewById(R.id.leftTab)
        val rightTab: LinearLayout = itemView.findViewById(R.id.rightTab)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_self_coupon, parent, false)
        return CouponViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        val couponBean = items[position]
        val vh = holder as CouponViewHolder
        // Type 2 lists coupons side by side, so each item takes most of the screen width
        if (couponType == 2) {
            val lp = vh.itemView.layoutParams
            // With a 1080 px screen and two or more items, each row is 918 px wide, so the next
            // one peeks in; a lone item takes the full 1080.
            if (items.size > 1) {
                lp.width = (screenWidth * 0.85).roundToInt()
            } else {
                lp.width = screenWidth
            }

            vh.itemView.layoutParams = lp
        }
        // Type 1 shows the currency above the formatted amount; any other type is a percentage, so
        // couponValue 15 gives "15% OFF".
        if (couponBean.type == 1) {
            vh.valueText.text = couponBean.currency + "\n" + couponBean.formatCouponValue
        } else {
            vh.valueText.text = "${couponBean.couponValue}% OFF"
        }
        vh.periodText.text = (context.getString(R.string.time)
                + ":" + couponBean.startTimeFormat + " - " + couponBean.endTimeFormat)
        // A value outside 0..2 matches no branch and sets no status text here.
        when (selectedState) {
            0 -> {
                vh.statusText.text = context.getString(R.string.received)
            }

            1 -> {
                vh.statusText.text = context.getString(R.string.use_up)
            }

            2 -> {
                vh.statusText.text = context.getString(R.string.expired)
            }
        }
        // With no list-wide state, each coupon's isReceiver flag chooses between the received and
        // receive labels.
        if (selectedState == -1) {
            if (couponBean.isReceiver == 1) {
                vh.statusText.text = context.getString(R.string.received)
            } else {
                vh.statusText.text = context.getString(R.string.receive)
            }
        }
        if (couponBean.type == 2) {
            vh.tipText.text = String.format(
                context.getString(R.string.coupon_pop_tips),
                couponBean.currency + couponBean.formatCouponLimit
            )
        } else {
            vh.tipText.text = String.format(
                context.getString(R.string.coupon_pop_tips),
                couponBean.currency + couponBean.formatCouponLimit
            )
        }

        // useType 1, 2 and 3 pick the scope text; any other value clears it, so a recycled row
        // keeps no stale text.
        when (couponBean.useType) {
            1 -> {
                vh.useText.text = context.getString(R.string.only_orders)
            }

            2 -> {
                vh.useText.text = context.getString(R.string.only_sku)
            }

            3 -> {
                vh.useText.text = context.getString(R.string.both_all)
            }

            else -> vh.useText.text = ""
        }
        // Used-up and expired coupons get the secondary text color and a fixed tint applied with
        // SRC_IN, which paints the tint over the tab shapes while keeping their transparency.
        if (selectedState == 1 || selectedState == 2) {
            vh.statusText.setTextColor(ContextCompat.getColor(context, R.color.two_text_color))
            vh.leftTab.setBackgroundResource(R.drawable.selector_coupon_top) //设置背景
            vh.rightTab.setBackgroundResource(R.drawable.selector_coupon_bottom) //设置背景


            vh.leftTab.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#D1D1D1"))
            vh.rightTab.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor("#D1D1D1"))
            vh.leftTab.setBackgroundTintMode(PorterDuff.Mode.SRC_IN)
            vh.rightTab.setBackgroundTintMode(PorterDuff.Mode.SRC_IN)
        } else {
            vh.statusText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.app_bg_color
                )
            )

            vh.leftTab.setBackgroundResource(R.drawable.selector_coupon_top) //设置背景
            vh.rightTab.setBackgroundResource(R.drawable.selector_coupon_bottom) //设置背景
            // Backgrounds are set again on every bind because holders are reused; under DST_IN the
            // drawable's own colors show, so a tint left from a greyed-out bind does not recolor
            // these tabs.
            vh.leftTab.setBackgroundTintMode(PorterDuff.Mode.DST_IN)
            vh.rightTab.setBackgroundTintMode(PorterDuff.Mode.DST_IN)
        }

    }

    override fun showLoading(
        apiType: String,
        show: Boolean
    ) {
    }

    /**
     * Shows the message as a toast; apiType and code are not used.
     */
    override fun showError(
        apiType: String,
        code: Int,
        msg: String
    ) {
        showToast(msg)
    }

    /**
     * Setting isReceiver to 1 makes the next bind, while selectedState is -1, label this row as
     * received; updateItem then refreshes that position.
     */
    override fun onCouponReceived(
        couponBean: ProductCoupon,
        position: Int,
        msg: String
    ) {
        couponBean.isReceiver = 1
        updateItem(position, couponBean, 0L)
    }
}
