/*
 * Binds order records into rows of item_rv_order, reading them from the list that BaseRvAdapter
 * holds as mDataList. Each bind picks one of two layouts by platSource. A value of 1 shows the
 * product image, quantity and an "AliExpress" tag, and a tap opens ProductDetailsActivity. Any
 * other value shows the campaign image and name, and a tap opens AlderelStoreDetailsActivity.
 * Commission lines depend on couponFlag and on whether the currency is USD, and the status code
 * chooses the status label, its colors and a secondary time or tip line.
 */
package com.valrenor.shopsave.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.OrderBean
import com.valrenor.shopsave.utils.help.isDebug
import com.valrenor.shopsave.utils.help.isUSD
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.glide.GlideRoundTransformCenterCrop
import com.valrenor.shopsave.utils.others.old.SystemServiceUtils
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class OrderRvAdapter(val context: Context) : BaseRvAdapter<OrderBean>() {
    /**
     * Pixel value of 10dp for this context, used as the corner radius of the rounded center-crop
     * transform on product images.
     */
    private val sp10 = DensityUtil.dp2px(context, 10f)
    /**
     * Currency settings from the app's runtime cache. Only currencySymbol is read, as the prefix
     * of the converted commission.
     */
    private val mInternational = AppRuntimeCache.getInstance().getCurrency(context)
    /**
     * This value, the currency and the debug flag are read once when the adapter is built, so
     * every later bind uses the same values.
     */
    private val isUsd = isUSD(context)
    private val isDebug: Boolean = isDebug()


    /**
     * Looks up every child view once per holder, so binding only assigns values.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_order_number: TextView = itemView.findViewById(R.id.tv_order_number)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_status: TextView = itemView.findViewById(R.id.tv_status)
        val tv_count: TextView = itemView.findViewById(R.id.tv_count)
        val tv_money: TextView = itemView.findViewById(R.id.tv_money)
        val tv_cashback: TextView = itemView.findViewById(R.id.tv_cashback)
        val tv_cashback2: TextView = itemView.findViewById(R.id.tv_cashback2)
        val ll_cashback2: LinearLayout = itemView.findViewById(R.id.ll_cashback2)
        val tv_isgift: TextView = itemView.findViewById(R.id.tv_isgift)
        val tv_order_role: TextView = itemView.findViewById(R.id.tv_order_role)
        val tv_over_time: TextView = itemView.findViewById(R.id.tv_over_time)
        val tv_order_cashback: TextView = itemView.findViewById(R.id.tv_order_cashback)
        val tv_ss_cashback: TextView = itemView.findViewById(R.id.tv_ss_cashback)
        val tv_platSource: TextView = itemView.findViewById(R.id.tv_platSource)
        val tv_activity: TextView = itemView.findViewById(R.id.tv_activity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_order, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = mDataList[position]
        val myVh = holder as MyVh

        // Both branches set tv_count, tv_platSource visibility and the tint explicitly because
        // RecyclerView reuses holders. For example, a row reused from a campaign order with an
        // empty name would otherwise keep its tag hidden.
        if (itemData.platSource == 1) {
            Glide.with(context).load(itemData.productMainImageUrl).placeholder(R.mipmap.ic_defalut_1)
                    .error(R.mipmap.ic_defalut_1).transform(GlideRoundTransformCenterCrop(sp10)).into(myVh.iv_img)
            myVh.tv_count.visibility = View.VISIBLE
            myVh.tv_title.text = itemData.productTitle

            myVh.tv_platSource.visibility = View.VISIBLE
            myVh.tv_platSource.text = "AliExpress"
            myVh.tv_platSource.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red))
        } else {
            // Campaign images use centerInside with no rounded transform, unlike product images.
            Glide.with(context).load(itemData.campaignImage).placeholder(R.mipmap.ic_defalut_1)
                    .error(R.mipmap.ic_defalut_1).centerInside().into(myVh.iv_img)
            myVh.tv_count.visibility = View.GONE
            myVh.tv_title.text = itemData.campaignName

            // The tag repeats the campaign name. A null or empty name hides the tag instead of
            // showing an empty badge.
            if (TextUtils.isEmpty(itemData.campaignName)) {
                myVh.tv_platSource.visibility = View.GONE
            } else {
                myVh.tv_platSource.text = itemData.campaignName
                myVh.tv_platSource.visibility = View.VISIBLE
            }
            myVh.tv_platSource.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.c_yellow1))
        }


        // TextUtils.isEmpty treats null and "" alike, so either one hides the activity badge.
        if (TextUtils.isEmpty(itemData.activityFlag)) myVh.tv_activity.visibility =
                View.GONE else {
            myVh.tv_activity.visibility = View.VISIBLE
            myVh.tv_activity.text = itemData.activityFlag
            myVh.tv_activity.setBackgroundResource(R.drawable.oder_bl_r6)
        }

        // The listener is replaced on every bind and captures this position's itemData. It passes
        // productId when platSource is 1 and the order's id for any other value.
        myVh.itemView.setSingleClickListener {
            if (itemData.platSource == 1) {
                ProductDetailsActivity.goIntent(context, itemData.productId)
            } else {
                AlderelStoreDetailsActivity.goIntent(context, itemData.id)
            }
        }
        // Debug builds prefix the number with "DEV:" and the raw platSource, e.g. "DEV:1 "
        // followed by the order-number label and orderNo.
        if (isDebug) {
            myVh.tv_order_number.text = "DEV:" + itemData.platSource + " " + context.getString(
                    R.string.order_number
            ) + itemData.orderNo

        } else {
            myVh.tv_order_number.text = context.getString(
                    R.string.order_number
            ) + itemData.orderNo

        }


        myVh.tv_time.text =
                context.getString(R.string.creation_time) + FormatTimeHelp.getYMDHM(
                        context, itemData.createTime
                )
        myVh.tv_count.text =
                context.getString(R.string.quantity) + itemData.productCount
        // The paid amount always carries a "$" prefix, whatever the value of isUsd.
        myVh.tv_money.text =
                context.getString(R.string.real_payment) + "$" + itemData.paidAmount

        //region 分润
        if (itemData.couponFlag == 0) {
            myVh.tv_ss_cashback.visibility = View.GONE
            myVh.tv_cashback.visibility = View.GONE
            myVh.tv_order_cashback.setTextColor(ContextCompat.getColor(context, R.color.red))

        } else {
            myVh.tv_ss_cashback.visibility = View.VISIBLE
            myVh.tv_cashback.visibility = View.VISIBLE
            myVh.tv_order_cashback.setTextColor(ContextCompat.getColor(context, R.color.c6))
            myVh.tv_ss_cashback.text =
                    context.getString(R.string.cashback_coupon) + ":$" + itemData.couponCommission
            myVh.tv_cashback.text =
                    context.getString(R.string.total_commission) + ":$" + itemData.commission
        }
        myVh.tv_order_cashback.text =
                context.getString(R.string.estimated_commission) + "$" + itemData.orderCommission
        // For a non-USD currency, the extra line shows commissionFormat after the cached symbol,
        // and tapping it shows the exchange-rate tip. For USD the container is hidden, so a
        // listener left from an earlier bind cannot be reached.
        if (isUsd) {
            myVh.ll_cashback2.visibility = View.GONE
        } else {
            myVh.ll_cashback2.visibility = View.VISIBLE
            myVh.tv_cashback2.text = "${mInternational.currencySymbol}${itemData.commissionFormat}"
            myVh.ll_cashback2.setSingleClickListener {
                showToast(context.getString(R.string.exchange_rate_changes_tip))
            }
        }
        //endregion

        when (itemData.status) {
            // Statuses 0 and 2 share the blue styling and differ only in the tip text. Status 1
            // shows the formatted settledTime instead of a tip.
            0 -> {
                myVh.tv_status.text = context.getString(R.string.paid)
                myVh.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c8))
                myVh.tv_status.setBackgroundResource(R.drawable.blue_a10_r200)
                myVh.tv_over_time.text = context.getString(R.string.order_tips1)
                myVh.tv_over_time.visibility = View.VISIBLE
            }
            1 -> {
                myVh.tv_status.text = context.getString(R.string.has_arrive)
                myVh.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c9))
                myVh.tv_status.setBackgroundResource(R.drawable.green_a10_r200)
                myVh.tv_over_time.text =
                        context.getString(R.string.arrival_time) + ":" + FormatTimeHelp.getYMDHM(
                                context, itemData.settledTime
                        )

                myVh.tv_over_time.visibility = View.VISIBLE
            }

            2 -> {
                myVh.tv_status.text = context.getString(R.string.received)
                myVh.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c8))
                myVh.tv_status.setBackgroundResource(R.drawable.blue_a10_r200)
                myVh.tv_over_time.text = context.getString(R.string.order_tips2)
                myVh.tv_over_time.visibility = View.VISIBLE
            }
            else -> {
                // Any status other than 0, 1 or 2, including negative values, shows the invalid
                // label.
                myVh.tv_status.text = context.getString(R.string.invalid)
                myVh.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c5))
                myVh.tv_status.setBackgroundResource(R.drawable.c3_r200)
                // Only visibility is reset here. The text from an earlier bind stays but is
                // hidden.
                myVh.tv_over_time.visibility = View.GONE
            }
        }
        // Any non-zero isGift shows the badge, not only 1.
        myVh.tv_isgift.visibility = if (itemData.isGift != 0) View.VISIBLE else View.GONE
        // An orderType of 1 shows my_order. Every other value, including 0, shows team_order.
        if (itemData.orderType == 1) {
            myVh.tv_order_role.text = context.getString(R.string.my_order)
        } else {
            myVh.tv_order_role.text = context.getString(R.string.team_order)
        }
        // Tapping the order number copies orderNo to the clipboard and confirms with a toast.
        myVh.tv_order_number.setSingleClickListener {
            // orderNo is converted with toString before copying, so a null value would be copied
            // as the text "null".
            SystemServiceUtils.copyTextToClipBoard(context, itemData.orderNo.toString())
            showToast(
                context.getString(R.string.order_number) + context.getString(
                        R.string.copy_successfuly
                )
            )
        }
    }
}
