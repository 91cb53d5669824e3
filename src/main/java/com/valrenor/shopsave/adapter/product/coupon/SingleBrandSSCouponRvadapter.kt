/*
 * Binds coupon rows for a single brand: each row shows the amount, a fixed commission title, the
 * coupon title, and the description with its end time. Its collect button logs an analytics event
 * and, for a logged-in user, asks PickUpCouponsPersenter to claim that coupon. The adapter hands
 * itself to the presenter as its PickUpCouponsIF.View, so the claim outcome arrives through
 * psAPIpickUpCoupons as a toast. Loading and error callbacks are passed on to the optional
 * mOnRvLoadingListener from BaseRvAdapter.
 */
package com.valrenor.shopsave.adapter.product.coupon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SSCouonBean
import com.valrenor.shopsave.persenter.mine.PickUpCouponsIF
import com.valrenor.shopsave.persenter.mine.PickUpCouponsPersenter
import com.valrenor.shopsave.utils.help.isLogin
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.config.AppRuntimeCache
import analytics.EventLogger
import com.valrenor.shopsave.utils.time.FormatTimeHelp

import java.util.Locale

/**
 * 优惠券列表
 */
class SingleBrandSSCouponRvadapter(private val context: Context, private val indexStoreId: Long) : BaseRvAdapter<SSCouonBean>(), PickUpCouponsIF.View {

    /**
     * Read once when the adapter is built, so every row uses the same currency symbol for the
     * adapter's whole lifetime.
     */
    private val mInternational: Currency = AppRuntimeCache.getInstance().getCurrency(context)
    private val mPickUpCouponsPersenter: PickUpCouponsPersenter = PickUpCouponsPersenter(context, this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        val vh = holder as MyVh
        //金额
        data.couponType?.apply {
            // couponType 1 is shown as a fixed amount, the currency symbol followed by
            // couponAmountFormat; any other type shows couponAmount converted with toInt plus a
            // percent sign; a null type sets no money text here.
            if (this == 1) vh.tv_ss_money.text =  "${mInternational.currencySymbol}${data.couponAmountFormat}"
            else vh.tv_ss_money.text =  "${data.couponAmount.toInt()}%"
        }
        //券类型
        vh.tv_ss_title.text = context.getString(R.string.commission2).uppercase(Locale.ROOT)
        //条件
        vh.tv_ss_rules.text = data.couponTitle
        //使用时间
        val strEndTime = FormatTimeHelp.getMDHM(context, data.endTime)
        // The description and the end date share one TextView, separated by a newline.
        vh.tv_ss_condition.text = "${data.couponDescribe}\n${context.getString(R.string.valid_until)}: $strEndTime"
        vh.tv_ss_collected.setSingleClickListener {
            //埋点
            val para: MutableMap<String, Any> = mutableMapOf()
            // The event is logged on every tap before the login check, so taps by users who are
            // then stopped still reach the analytics log.
            para["singleBrandId"] = indexStoreId
            para["id"] = data.id
            EventLogger.instance.logEvent(
                    context,
                    "single_brand_coupon_ss",
                    para
            )
            //判断是否登录
            if (!isLogin(context, true)) return@setSingleClickListener
            // Only this row's coupon id is sent, wrapped in a one-element array.
            mPickUpCouponsPersenter.APIpickUpCoupons(longArrayOf(data.id))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(context).inflate(R.layout.item_model_17_ss_coupon, parent, false))
    }

    //领取优惠券
    override fun psAPIpickUpCoupons(list: IntArray?, jump: Jump?, code: Int) {
        // Code 40016 gets its own tip; every other code, whatever it is, shows the success message
        // with a second tip line.
        when (code) {
            40016 -> showToast(context.getString(R.string.ss_coupon_tips1), Toast.LENGTH_LONG)
            else -> showToast(context.getString(R.string.congratulations_successfully_received) + "\n" +
                    context.getString(R.string.coupon_tips_1), Toast.LENGTH_LONG)
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // With no listener set, the loading state is simply dropped.
        mOnRvLoadingListener?.psShowLoading(apiType, visiable)
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        mOnRvLoadingListener?.psShowErrorMsg(apiType, code, msg)
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_ss_money = itemView.findViewById<TextView>(R.id.tv_ss_money)
        val tv_ss_title = itemView.findViewById<TextView>(R.id.tv_ss_title)
        val tv_ss_rules = itemView.findViewById<TextView>(R.id.tv_ss_rules)
        val tv_ss_condition = itemView.findViewById<TextView>(R.id.tv_ss_condition)
        val tv_ss_collected = itemView.findViewById<TextView>(R.id.tv_ss_collected)
    }
}
