/*
 * Binds CouponBean items into coupon rows that show the promo code, a description, an expiry line
 * and the discount amount. The constructor's type chooses which description field and which
 * end-time field are read. The currency is looked up once, when the adapter is built, and reused
 * for every fixed-amount row. Rows whose codeType is neither 1 nor 2 are blanked and hidden.
 */
package com.valrenor.shopsave.adapter.product

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.CouponBean
import com.valrenor.shopsave.bean.Currency
import app.config.AppRuntimeCache
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class BrandCouponRvAdapter(
    private val context: Context,
    private val type: Int
) : BaseRvAdapter<CouponBean>() {
    // 当前国际化环境的货币
    private val mInternational: Currency = AppRuntimeCache.getInstance().getCurrency(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_brand_coupon, parent, false)
        return VH(view)
    }


    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_coupon_nub: TextView
        val tv_coupon_code: TextView
        val tv_coupon_info: TextView
        val tv_coupon_time: TextView

        init {
            tv_coupon_nub = itemView.findViewById(R.id.tv_coupon_nub)
            tv_coupon_code = itemView.findViewById(R.id.tv_coupon_code)
            tv_coupon_info = itemView.findViewById(R.id.tv_coupon_info)
            tv_coupon_time = itemView.findViewById(R.id.tv_coupon_time)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean: CouponBean = mDataList[position]
        val vh = holder as VH
        vh.tv_coupon_code.setText(bean.promoCode)
        // A type of 0 reads codeDes and codeAvailabletimeEnd_new, while any other type reads
        // codeValue and codeAvailabletimeEnd; both end times are formatted by
        // FormatTimeHelp.getMDHM after the valid_until label.
        if (type == 0) {
            vh.tv_coupon_info.setText(bean.codeDes)
            vh.tv_coupon_time.setText(
                context.getString(R.string.valid_until)
                        + " "
                        + FormatTimeHelp.getMDHM(context, bean.codeAvailabletimeEnd_new)
            )
        } else {
            vh.tv_coupon_info.setText(bean.codeValue)
            vh.tv_coupon_time.setText(
                context.getString(R.string.valid_until)
                        + " "
                        + FormatTimeHelp.getMDHM(context, bean.codeAvailabletimeEnd)
            )
        }
        // The row is made visible first because a recycled holder may still be GONE from an
        // earlier row whose codeType was unknown.
        vh.itemView.setVisibility(View.VISIBLE)
        // For example, codeType 1 with symbol "$" and codeAmountFormat "5.00" shows "$5.00", and
        // codeType 2 with codeAmount 15 shows "15%".
        when (bean.codeType) {
            1 ->
                // 固定金额
                vh.tv_coupon_nub.setText(mInternational.currencySymbol+"" + bean.codeAmountFormat)

            2 ->  // 百分比
                vh.tv_coupon_nub.setText(bean.codeAmount.toString() + "%")

            else -> {
                // Hiding changes only this view; the bean stays in mDataList and keeps its adapter
                // position.
                vh.tv_coupon_nub.setText("")
                // 不确定的降价券 不显示
                vh.itemView.setVisibility(View.GONE)
            }
        }

    }
}
