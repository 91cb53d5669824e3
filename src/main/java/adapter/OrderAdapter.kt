package adapter

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import app.display.DensityUtil
import androidx.core.content.ContextCompat
import app.config.AppRuntimeCache
import app.datetime.DateFormatter
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.OrderBean
import unnamed.SharedPrefsUtil
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.isDebug
import com.valrenor.shopsave.utils.help.isUSD
import com.valrenor.shopsave.utils.help.setSingleClickListener
import image.ImageLoader2

class OrderAdapter(private val context: Context) : BaseListAdapter<OrderBean>() {

    private val commissionHidden: Boolean
    private val currency: Currency
    private val cornerRadiusPx: Int

    init {
        cornerRadiusPx = DensityUtil.dp2px(context, 10f)
        currency = AppRuntimeCache.getInstance().getCurrency(context)
        commissionHidden = isUSD(context)
        isDebug()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        holder as OrderViewHolder
        // 指定平台
        when (data.platSource) {
            1 -> {
                // AliExpress
                ImageLoader2.load(data.productMainImageUrl, context, Glide.with(context), R.drawable.image_placeholder).placeholder(R.drawable.image_placeholder).transform(RoundedCornersTransformation(cornerRadiusPx, 0)).into(holder.productImageView)
                holder.countView.visibility = View.VISIBLE
                holder.titleView.text = data.productTitle
                holder.platformTagView.visibility = View.VISIBLE
                holder.platformTagView.text = "AliExpress"
                holder.platformTagView.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_tag_aliexpress))
            }
            else -> {
                // 其他平台
                ImageLoader2.load(data.campaignImage, context, Glide.with(context), R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder)
                    .centerCrop()
                    .into(holder.productImageView)
                holder.countView.visibility = View.GONE
                holder.titleView.text = data.campaignName

                if (TextUtils.isEmpty(data.campaignName)) {
                    holder.platformTagView.visibility = View.GONE
                } else {
                    holder.platformTagView.text = data.campaignName
                    holder.platformTagView.visibility = View.VISIBLE
                }

                holder.platformTagView.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_tag_store))
            }
        }


        // 为空时不显示
        if (TextUtils.isEmpty(data.activityFlag)) {
            holder.activityFlagView.visibility = View.GONE
        } else {
            holder.activityFlagView.visibility = View.VISIBLE
            holder.activityFlagView.text = data.activityFlag
            holder.activityFlagView.setBackgroundResource(R.drawable.background_orange_0081)
        }

        holder.itemView.setSingleClickListener {
            if (data.platSource == 1) {
                ProductDetailsActivity.startActivity2(context, data.productId)
            } else {
                AlderelStoreDetailsActivity.start(context, data.id, null)
            }
        }

        holder.orderNoView.text = "${context.getString(R.string.order_no_)}${data.orderNo}"
        holder.createTimeView.text = "${context.getString(R.string.create_time_)}${DateFormatter.formatDateTime(context, data.createTime)}"
        holder.countView.text = "${context.getString(R.string.com_12)}${data.productCount}"
        holder.paidAmountView.text = "${context.getString(R.string.paid_amount_)}$${data.paidAmount}"

        if (data.couponFlag == 0) {
            // 根据字段无优惠券
            holder.couponCommissionView.visibility = View.GONE
            holder.couponCommissionLabelView.visibility = View.GONE
            holder.commissionView.setTextColor(ContextCompat.getColor(context, R.color.color_tag_aliexpress))
        } else {
            // 根据字段有优惠券
            holder.couponCommissionView.visibility = View.VISIBLE
            holder.couponCommissionLabelView.visibility = View.VISIBLE
            // 优惠券
            holder.commissionView.setTextColor(ContextCompat.getColor(context, R.color.color_orange))
            holder.couponCommissionView.text = "${context.getString(R.string.coupon_00)}:$${data.couponCommission}"
            holder.couponCommissionLabelView.text = "${context.getString(R.string.product_commission_1)}:$${data.commission}"

        }
        holder.commissionView.text = "${context.getString(R.string.commission_3)}$${data.orderCommission}"

        if (commissionHidden) {
            // 已隐藏
            holder.commissionLayout.visibility = View.GONE
        } else {
            // 未隐藏
            holder.commissionLayout.visibility = View.VISIBLE
            holder.commissionFormatView.text = currency.currencySymbol + data.commissionFormat
            holder.commissionLayout.setSingleClickListener {
                showToast(context.getString(R.string.i_am_the_sharer1))
            }
        }

        when (data.status) {
            0 -> {
                holder.statusView.text = context.getString(R.string.estimate)
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_status_orange))
                holder.statusView.setBackgroundResource(R.drawable.background_orange_border)
                holder.settledTimeView.text = context.getString(R.string.est_1)
                holder.settledTimeView.visibility = View.VISIBLE
            }
            1 -> {
                holder.statusView.text = context.getString(R.string.settled)
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_green))
                holder.statusView.setBackgroundResource(R.drawable.background_green_border)
                holder.settledTimeView.text = "${context.getString(R.string.yun_1)}:${DateFormatter.formatDateTime(context, data.settledTime)}"
                holder.settledTimeView.visibility = View.VISIBLE
            }
            2 -> {
                holder.statusView.text = context.getString(R.string.invalid)
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_status_orange))
                holder.statusView.setBackgroundResource(R.drawable.background_orange_border)
                holder.settledTimeView.text = context.getString(R.string.est_2)
                holder.settledTimeView.visibility = View.VISIBLE

            }
            else -> {
                holder.statusView.text = context.getString(R.string.com_13)
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_grey))
                holder.statusView.setBackgroundResource(R.drawable.background_grey_border)
                holder.settledTimeView.visibility = View.GONE
            }
        }

        holder.giftView.visibility = if (data.isGift == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }


        if (data.orderType == 1) {
            holder.orderTypeView.text = context.getString(R.string.by_my_share)
        } else {
            holder.orderTypeView.text = context.getString(R.string.by_my_share1)
        }

        holder.orderNoView.setSingleClickListener {
            val text: String = data.orderNo.toString()
            SharedPrefsUtil.put(context, "9last_copy_data", text)
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("simple text", text)
            clipboard.setPrimaryClip(clip)
            showToast("${context.getString(R.string.order_no_)}${context.getString(R.string.copy_successfully)}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OrderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_order, parent, false))
    }

    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val orderNoView: TextView = itemView.findViewById(R.id.orderNoView)
        val createTimeView: TextView = itemView.findViewById(R.id.createTimeView)
        val productImageView: ImageView = itemView.findViewById(R.id.productImageView)
        val titleView: TextView = itemView.findViewById(R.id.titleView)
        val statusView: TextView = itemView.findViewById(R.id.statusView)
        val countView: TextView = itemView.findViewById(R.id.countView)
        val paidAmountView: TextView = itemView.findViewById(R.id.paidAmountView)
        val couponCommissionLabelView: TextView = itemView.findViewById(R.id.couponCommissionLabelView)
        val commissionFormatView: TextView = itemView.findViewById(R.id.commissionFormatView)
        val commissionLayout: LinearLayout = itemView.findViewById(R.id.commissionLayout)
        val giftView: TextView = itemView.findViewById(R.id.giftView)
        val orderTypeView: TextView = itemView.findViewById(R.id.orderTypeView)
        val settledTimeView: TextView = itemView.findViewById(R.id.settledTimeView)
        val commissionView: TextView = itemView.findViewById(R.id.commissionView)
        val couponCommissionView: TextView = itemView.findViewById(R.id.couponCommissionView)
        val platformTagView: TextView = itemView.findViewById(R.id.platformTagView)
        val activityFlagView: TextView = itemView.findViewById(R.id.activityFlagView)
    }
}
