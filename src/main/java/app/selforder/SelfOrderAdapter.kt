/*
 * Binds order cards, each showing its labels, a status line controlled by listMode, at most one
 * action button chosen from orderStatus and unpaidStatus, order totals and a nested list of up to
 * two products. setListMode only stores the mode, which bind reads later. Taps on the card, or on
 * any nested product, open the order details screen. The action buttons open payment, review or
 * logistics screens. Each of these navigations logs an event keyed by ordernum.
 */
package app.selforder

import adapter.base.BaseListAdapter
import analytics.EventLogger
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.self.order.SelfOrderDetailsActivity
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity
import com.valrenor.shopsave.bean.SelfOrderBean
import com.valrenor.shopsave.bean.ShopsaveOrderProductDto
import deeplink.H5DomainHolder
import com.valrenor.shopsave.utils.help.click
import com.valrenor.shopsave.utils.help.getSelfOrderStatus

class SelfOrderAdapter(val context: Context) : BaseListAdapter<SelfOrderBean>() {
    /**
     * Starts at -1, one of the modes that show the status line, so the line is visible until
     * setListMode picks another mode.
     */
    private var listMode = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SelfOrderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_self_order, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        val helper = holder as SelfOrderViewHolder
        helper.labelFirst.text = context.getString(R.string.myorderlabelorder) + ":"
        helper.labelSecond.text = context.getString(R.string.myorderlabel1) + ":"
        helper.labelThird.text = context.getString(R.string.myorderlabel2) + ":"
        helper.labelFourth.text = context.getString(R.string.Cart_AllAmount) + ":"
        // The colour is reset on each bind because holders are recycled.
        helper.statusText.setTextColor(Color.parseColor("#0091FF"))
        // The status line is only shown in list modes -1, 6 and 7
        if (listMode == -1 || listMode == 6 || listMode == 7) {
            helper.labelFirst.visibility = View.VISIBLE
            helper.statusText.visibility = View.VISIBLE
            helper.statusText.text = getSelfOrderStatus(context, bean.orderStatus)
        } else {
            helper.labelFirst.visibility = View.GONE
            helper.statusText.visibility = View.GONE
        }
        // Both buttons start hidden so that a recycled holder does not keep an earlier order's
        // button; secondaryButton is never made visible here.
        helper.secondaryButton.visibility = View.GONE
        helper.primaryButton.visibility = View.GONE
        // Status 0 shows a "use other" button when unpaidStatus is 1, or "pay now" when it is 0, 2
        // or 3, and no button for any other value. Status 3 shows a review button, status 2 shows
        // a shipping tracker, and every other status shows no button.
        when (bean.orderStatus) {
            0 -> if (bean.unpaidStatus == 1) {
                helper.primaryButton.visibility = View.VISIBLE
                // With an empty localName the button shows only the label; otherwise the name
                // follows after a space.
                if (TextUtils.isEmpty(bean.localName)) {
                    helper.primaryButton.text = context.getString(R.string.Selforder_UseOther)
                } else {
                    helper.primaryButton.text = context.getString(R.string.Selforder_UseOther) + " " + bean.localName
                }
                helper.primaryButton.click(PayViewClickListener(this, bean))
            } else if (bean.unpaidStatus == 2 || bean.unpaidStatus == 3 || bean.unpaidStatus == 0) {
                helper.primaryButton.visibility = View.VISIBLE
                helper.primaryButton.text = context.getString(R.string.Payment_Now)
                helper.primaryButton.click(PayNowClickListener(this, bean))
            }
            3 -> {
                // Last product of the order that has not been reviewed yet
                var reviewProductId = 0L
                // Each match overwrites the id; for products [A reviewed, B 0, C 0] the result is
                // C. If nothing matches, the id stays 0, the check below fails and no review
                // button appears.
                for (itemBean in bean.orderProDtoList) {
                    if (itemBean.isReview == 0) {
                        reviewProductId = itemBean.productId
                    }
                }
                if (reviewProductId > 0) {
                    helper.primaryButton.visibility = View.VISIBLE
                    helper.primaryButton.text = context.getString(R.string.Order_Review)
                    helper.primaryButton.click {
                        AddReviewsActivity.start(context, reviewProductId, bean.orderId)
                        EventLogger.instance.logEvent(context, "self_olist_review", mapOf("vS1" to bean.ordernum))
                    }
                }
            }
            2 -> {
                helper.primaryButton.visibility = View.VISIBLE
                helper.primaryButton.text = context.getString(R.string.check_shipping_status)
                helper.primaryButton.click {
                    // The title is empty, and the order number is appended as an orderSn query
                    // parameter to the H5 URL built for the logistics path.
                    ShowH5Activity.startShowH5(context, "", H5DomainHolder.getInstance().buildH5Url("/h5/logistics") + "?orderSn=" + bean.ordernum)
                    EventLogger.instance.logEvent(context, "self_olist_track", mapOf("vS1" to bean.ordernum))
                }
            }
        }
        helper.orderNumberText.text = bean.ordernum
        helper.orderTimeText.text = bean.formatOrderTime
        helper.quantityText.text = bean.totalQuantity.toString()
        // The currency string is joined directly to the formatted total, with no separator.
        helper.totalPriceText.text = bean.currency + bean.formatTotalPrice
        helper.itemView.click {
            SelfOrderDetailsActivity.start(context, bean.ordernum, null)
            EventLogger.instance.logEvent(context, "self_olist_details_go", mapOf("vS1" to bean.ordernum))
        }
        // A new layout manager and product adapter are created on every bind, so nothing carries
        // over from an earlier order.
        helper.productList.layoutManager = LinearLayoutManager(context)
        val orderProductAdapter = SelfProductSlideAdapter(context, 1, null)
        orderProductAdapter.clearItems()
        val orderProDtoList = bean.orderProDtoList
        val data: List<ShopsaveOrderProductDto>
        // For 5 products, the first 2 are shown and the more image appears; for 2 or fewer, all
        // are shown and the image is hidden. subList is a view backed by the bean's list.
        if (orderProDtoList.size > 2) {
            helper.moreImage.visibility = View.VISIBLE
            data = orderProDtoList.subList(0, 2)
        } else {
            helper.moreImage.visibility = View.GONE
            data = orderProDtoList
        }
        orderProductAdapter.addAll(data)
        // The index and product are ignored, and any product row opens the same order details as
        // the card itself.
        orderProductAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<ShopsaveOrderProductDto?> {
            override fun onItemClick(index: Int, data: ShopsaveOrderProductDto?) {
                SelfOrderDetailsActivity.start(context, bean.ordernum, null)
                EventLogger.instance.logEvent(context, "self_olist_details_go", mapOf("vS1" to bean.ordernum))

            }
        })
        helper.productList.adapter = orderProductAdapter
    }

    /**
     * Does not rebind; existing rows change only when they are bound again.
     */
    fun setListMode(listMode: Int) {
        this.listMode = listMode
    }

    /**
     * Maps the item_rv_self_order layout's child views, whose ids do not match their roles, such
     * as tv_company holding the order number.
     */
    private inner class SelfOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelFirst = itemView.findViewById<TextView>(R.id.label)
        val statusText = itemView.findViewById<TextView>(R.id.state)
        val labelSecond = itemView.findViewById<TextView>(R.id.tv_name)
        val orderNumberText = itemView.findViewById<TextView>(R.id.tv_company)
        val labelThird = itemView.findViewById<TextView>(R.id.label1)
        val orderTimeText = itemView.findViewById<TextView>(R.id.time)
        val productList = itemView.findViewById<RecyclerView>(R.id.rv_product)
        val quantityText = itemView.findViewById<TextView>(R.id.num)
        val view = itemView.findViewById<TextView>(R.id.price_prode)
        val totalPriceText = itemView.findViewById<TextView>(R.id.price)
        val labelFourth = itemView.findViewById<TextView>(R.id.priceText)
        val primaryButton = itemView.findViewById<TextView>(R.id.button)
        val secondaryButton = itemView.findViewById<TextView>(R.id.button1)
        val moreImage = itemView.findViewById<ImageView>(R.id.img_more)
    }
}
