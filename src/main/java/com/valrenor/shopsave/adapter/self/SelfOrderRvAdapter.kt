/*
 * Binds each order row from a SelfOrderBean: labels, an optional status line, one action button,
 * summary values and a nested list of at most two products. The action button is chosen from
 * orderStatus and, for unpaid orders, unpaidStatus; every click opens another screen and logs an
 * event carrying the order number. mStatus, set through setStatus, is read on every bind to decide
 * whether the status line shows, so rows already on screen keep their old visibility until they
 * are rebound. Tapping the row or any of its products opens the same order details screen.
 */
package com.valrenor.shopsave.adapter.self

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.SelfOrderBean
import com.valrenor.shopsave.bean.ShopsaveOrderProductDto
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.getSelfOrderStatusColor
import com.valrenor.shopsave.utils.help.getSelfOrderStatus
import com.valrenor.shopsave.activity.self.order.PaymentMethodActivity
import com.valrenor.shopsave.activity.h5.PayH5Activity
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.utils.help.link.ServerLinkHelp
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity
import com.valrenor.shopsave.activity.self.order.SelfOrderDetailsActivity

class SelfOrderRvAdapter(val context: Context) : BaseRvAdapter<SelfOrderBean>() {
    /**
     * List filter value; -1 is the default and, like 6 and 7, makes setData show the status line.
     */
    private var mStatus = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_self_order, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // mDataList is the backing list from BaseRvAdapter, indexed by adapter position.
        val data: SelfOrderBean = mDataList[position]
        (holder as MyVh).setData(data, position)
    }

    /**
     * Inner class so setData can read the adapter's context and mStatus.
     */
    inner class MyVh(view: View) : RecyclerView.ViewHolder(view) {
        val tv_order_status : TextView = view.findViewById(R.id.tv_order_status)
        val tv_order_status_value : TextView = view.findViewById(R.id.tv_order_status_value)
        val tv_order_id: TextView = view.findViewById(R.id.tv_order_id)
        val tv_order_id_value: TextView = view.findViewById(R.id.tv_order_id_value)
        val tv_order_time: TextView = view.findViewById(R.id.tv_order_time)
        val tv_order_time_value: TextView = view.findViewById(R.id.tv_order_time_value)
        val rv_pro: RecyclerView = view.findViewById(R.id.rv_pro)
        val tv_quantity_value: TextView = view.findViewById(R.id.tv_quantity_value)
        val tv_quantity: TextView = view.findViewById(R.id.tv_quantity)
        val tv_total_value: TextView = view.findViewById(R.id.tv_total_value)
        val tv_total: TextView = view.findViewById(R.id.tv_total)
        val tv_bt : TextView = view.findViewById(R.id.tv_bt)
        val tv_countdown : TextView = view.findViewById(R.id.tv_countdown)
        val iv_more : ImageView = view.findViewById(R.id.iv_more)
        fun setData(bean: SelfOrderBean, position: Int) {
            // Labels are reset on every bind with a trailing colon appended to the localized text.
            tv_order_status.setText(context.getString(R.string.order_status) + ":")
            tv_order_id.setText(context.getString(R.string.order_id) + ":")
            tv_order_time.setText(context.getString(R.string.order_time) + ":")
            tv_total.setText(context.getString(R.string.total) + ":")
            // The colour is applied even when the status views are hidden below.
            tv_order_status_value.setTextColor(getSelfOrderStatusColor(bean.orderStatus))
            // For example, a filter of 2 hides both status views, while -1 shows the localized
            // status text.
            if(mStatus == -1 || mStatus == 6 || mStatus ==7){
                tv_order_status.visibility = View.VISIBLE
                tv_order_status_value.visibility = View.VISIBLE
                tv_order_status_value.text = getSelfOrderStatus(context,bean.orderStatus)
            }else{
                tv_order_status.visibility = View.GONE
                tv_order_status_value.visibility = View.GONE
            }
            // Holders are recycled, so the countdown and button are hidden first; without this, a
            // button left over from an earlier row would stay visible on rows whose status sets no
            // button.
            tv_countdown.visibility = View.GONE
            tv_bt.visibility = View.GONE
            when(bean.orderStatus){
                0 -> {
                    // unpaidStatus 1 gets a view button, 0, 2 and 3 get a buy button, and any
                    // other value leaves the button hidden.
                    when(bean.unpaidStatus){
                        1 -> {
                            tv_bt.visibility = View.VISIBLE
                            if(TextUtils.isEmpty(bean.localName)){
                                tv_bt.setText(context.getString(R.string.view))
                            }else{
                                // The text becomes the view label, a space, then localName.
                                tv_bt.setText(context.getString(R.string.view) + " " + bean.localName)
                            }
                            tv_bt.setSingleClickListener {
                                PayH5Activity.goIntent(
                                    context,
                                    "",
                                    bean.callbackUrl,
                                    bean.ordernum
                                )
                                // Copied locally so a null localName can be logged as an empty
                                // string.
                                val localName = bean.localName
                                EventHelp.instance.logEvent(
                                    context,
                                    "self_olist_view_pay",
                                    mapOf(
                                        "vS1" to bean.ordernum,
                                        "vS2" to (localName ?: "")
                                    )
                                )
                            }
                        }
                        0, 2, 3 -> {
                            tv_bt.visibility = View.VISIBLE
                            tv_bt.setText(context.getString(R.string.buy_now_short))
                            tv_bt.setSingleClickListener {
                                PaymentMethodActivity.goIntent(context, bean.ordernum)
                                EventHelp.instance.logEvent(
                                    context,
                                    "self_olist_paynow",
                                    mapOf("vS1" to bean.ordernum)
                                )
                            }
                        }
                    }

                }
                2 -> {
                    tv_bt.visibility = View.VISIBLE
                    tv_bt.setText(context.getString(R.string.track_package))
                    tv_bt.setSingleClickListener {
                        // The URL is the spliced base followed by ?orderSn= and the order number;
                        // an order number A1 gives the base plus ?orderSn=A1.
                        val linkUrl = ServerLinkHelp.instance.getSpliceUrl("/h5/logistics")
                        val splicingUrl = "$linkUrl?orderSn=${bean.ordernum}"
                        ShowH5Activity.goIntent(context,"",splicingUrl)
                        EventHelp.instance.logEvent(context,"self_olist_track",
                            mapOf("vS1" to bean.ordernum))

                    }
                }
                // If the list is empty or every product is reviewed, productId stays 0 and the
                // button stays hidden.
                3 -> {
                    // the last product not yet reviewed gets the review button
                    var productId = 0L
                    bean.orderProDtoList.forEach {
                        if(it.isReview == 0){
                            productId = it.productId
                        }
                    }
                    // Only a positive id shows the button, so a product whose id is 0 cannot be
                    // picked.
                    if(productId > 0L){
                        tv_bt.visibility = View.VISIBLE
                        tv_bt.setText(context.getString(R.string.reviews))
                        tv_bt.setSingleClickListener {
                            AddReviewsActivity.goIntent(context,productId,bean.orderId)
                            EventHelp.instance.logEvent(context, "self_olist_review",
                                mapOf("vS1" to bean.ordernum))
                        }
                    }
                }
            }
            // Summary fields are set for every status; the total is the currency string directly
            // joined to the formatted price.
            tv_order_id_value.text = bean.ordernum
            tv_order_time_value.text = bean.formatOrderTime
            tv_quantity_value.text = bean.totalQuantity.toString()
            tv_total_value.text = bean.currency + bean.formatTotalPrice
            // Replacing the listener on each bind keeps a recycled holder from opening the
            // previous row's order.
            itemView.setSingleClickListener {
                SelfOrderDetailsActivity.goIntent(context,bean.ordernum)
                EventHelp.instance.logEvent(context,
                    "self_olist_details_go", mapOf("vS1" to bean.ordernum))
            }
            // A new layout manager and product adapter are created on every bind, so the nested
            // list never carries products from a recycled row.
            rv_pro.setLayoutManager(LinearLayoutManager(context))

            // The product adapter receives the same context and the value 1.
            val mAdapter = SelfProductRvAdapter(context,1)
            val datas: List<ShopsaveOrderProductDto>
            mAdapter.clearAll()
            // Five products show the first two plus the more icon; two or fewer show all and hide
            // the icon.
            if(bean.orderProDtoList.size > 2){
                iv_more.visibility = View.VISIBLE
                // subList returns a view over the bean's list rather than a copy.
                datas = bean.orderProDtoList.subList(0,2)
            }else{
                iv_more.visibility = View.GONE
                datas = bean.orderProDtoList
            }
            mAdapter.addData(datas)
            // A product tap opens the whole order's details, not the product, and logs the same
            // event as a row tap.
            mAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<ShopsaveOrderProductDto> {
                override fun baseRvItemClick(position: Int, data: ShopsaveOrderProductDto) {
                    SelfOrderDetailsActivity.goIntent(context,bean.ordernum)
                    EventHelp.instance.logEvent(context,
                        "self_olist_details_go", mapOf("vS1" to bean.ordernum))
                }

            })
            rv_pro.adapter = mAdapter
        }
    }

    /**
     * Takes effect only for rows bound afterwards, so the list must be refreshed for visible rows
     * to change.
     */
    fun setStatus(status: Int) {
        mStatus = status
    }
}
