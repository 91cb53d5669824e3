/*
 * Binds ProductCoupon items into coupon cards, filling in the amount, validity dates, use
 * condition, usage scope and a status label. The label and card colouring follow mStatus, which is
 * set through setStatus before binding; at the default of -1 the label comes from each coupon's
 * own isReceiver instead. When type is 2, each card is resized relative to the screen width. The
 * adapter also acts as the view for its SelfCouponReceivePersenter, and a successful receive marks
 * the coupon as received and replaces that row through changeOneData.
 */
package com.valrenor.shopsave.adapter.pop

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
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.persenter.self.pro.SelfCouponReceiveIF
import com.valrenor.shopsave.persenter.self.pro.SelfCouponReceivePersenter
import com.valrenor.shopsave.utils.others.old.SizeUtils
import kotlin.math.roundToInt

class SelfCouponRvAdapter(
    private val context: Context,
    private val type: Int = 0//区分是否是彈窗类型的adapter
) : BaseRvAdapter<ProductCoupon>(), SelfCouponReceiveIF.View {

    /**
     * Only -1, 0, 1 and 2 are handled in onBindViewHolder; any other value leaves tv_condition's
     * text and colour as the recycled holder last had them.
     */
    private var mStatus: Int = -1//available(0, "可用"), is_use(1, "已使用"), expired(2, "已过期");

    /**
     * Read once at construction, so it is not updated if the screen width changes while this
     * adapter lives.
     */
    private val screenWidth = SizeUtils.getScreenWidth(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_self_coupon,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position] as ProductCoupon
        holder as MyVh
        //重设置itemview的宽
        if (type == 2) {
            val layoutParams = holder.itemView.layoutParams
            // With several cards each is narrower than the screen, so the next one peeks in; for
            // example a 1080 px screen with 3 coupons gives round(918.0) = 918 px, while a single
            // coupon takes the full 1080 px.
            layoutParams.width = if (mDataList.size > 1) (screenWidth * 0.85).roundToInt() else screenWidth
            holder.itemView.layoutParams = layoutParams
        }
        //优惠券大小
        if (bean.type == 1) {
            // Fixed-amount coupons stack the currency above the formatted value, for example "$"
            // and "5" give "$\n5".
            holder.tv_money.text = bean.currency + "\n" + bean.formatCouponValue
        } else {
            // Every type other than 1 is shown as a percentage, for example a couponValue of 10
            // gives "10% OFF".
            holder.tv_money.text = bean.couponValue.toString() + "% OFF"
        }
        //有效期
        holder.tv_end_time.text = context.getString(R.string.valid_time) +":"+ bean.startTimeFormat+" - "+bean.endTimeFormat
        //优惠券状态显示
        when(mStatus){
            -1->{
                // Without a forced status, a coupon whose isReceiver is 1 offers "use" and any
                // other value offers "receive".
                if (bean.isReceiver==1){
                    holder.tv_condition.text = context.getString(R.string.use)
                }else{
                    holder.tv_condition.text = context.getString(R.string.receber)
                }
            }
            0 -> {
                holder.tv_condition.text = context.getString(R.string.use)
            }
            1 -> {
                holder.tv_condition.text = context.getString(R.string.used)
            }
            2 -> {
                holder.tv_condition.text = context.getString(R.string.expired2)
            }
        }
        //显示使用条件
        if (bean.type == 2){
            // Both branches format the same template with the currency joined directly to the
            // formatted limit.
            holder.tv_rules.text = String.format(context.getString(R.string.coupon_pop_tips),bean.currency+bean.formatCouponLimit)
        }else{
            holder.tv_rules.text = String.format(context.getString(R.string.coupon_pop_tips),bean.currency+bean.formatCouponLimit)
        }//可使用范围
        // A useType outside 1 to 3 clears the text so a recycled row does not keep an old scope.
        when (bean.useType) {
            1 -> {
                holder.tv_rules2.text = context.getString(R.string.coupon_range_1)
            }
            2 -> {
                holder.tv_rules2.text = context.getString(R.string.coupon_range_2)
            }
            3 -> {
                holder.tv_rules2.text = context.getString(R.string.coupon_range_3)
            }
            else -> {
                holder.tv_rules2.text = ""
            }
        }
        //显示优惠券的不同状态所显示不同背景颜色
        if (mStatus==1||mStatus==2){
            holder.tv_condition.setTextColor(ContextCompat.getColor(context, R.color.c5))
            holder.ll_coupon_left.setBackgroundResource(R.mipmap.ic_coupon_self_left2)
            holder.ll_coupon_right.setBackgroundResource(R.mipmap.ic_coupon_self_right2)
            //不可用状态设置灰色遮罩
            holder.ll_coupon_left.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#D1D1D1"))
            holder.ll_coupon_right.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#D1D1D1"))
            //指定模式
            holder.ll_coupon_left.backgroundTintMode = PorterDuff.Mode.SRC_IN
            holder.ll_coupon_right.backgroundTintMode = PorterDuff.Mode.SRC_IN
        }else{
            holder.tv_condition.setTextColor(ContextCompat.getColor(context, R.color.c6))
            holder.ll_coupon_left.setBackgroundResource(R.mipmap.ic_coupon_self_left2)
            holder.ll_coupon_right.setBackgroundResource(R.mipmap.ic_coupon_self_right2)
            //设置无色(透明)遮罩
            holder.ll_coupon_left.backgroundTintMode = PorterDuff.Mode.DST_IN
            holder.ll_coupon_right.backgroundTintMode = PorterDuff.Mode.DST_IN
        }
    }

    /**
     * Looks up the card's views once per holder so binding does not repeat findViewById.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView){
        val tv_money = itemView.findViewById<TextView>(R.id.tv_money)
        val tv_rules = itemView.findViewById<TextView>(R.id.tv_rules)
        val tv_rules2 = itemView.findViewById<TextView>(R.id.tv_rules2)
        val tv_end_time = itemView.findViewById<TextView>(R.id.tv_end_time)
        val tv_condition = itemView.findViewById<TextView>(R.id.tv_condition)
        val ll_coupon_left = itemView.findViewById<LinearLayout>(R.id.ll_coupon_left)
        val ll_coupon_right = itemView.findViewById<LinearLayout>(R.id.ll_coupon_right)
    }

    //设置指定的状态展示所对应的优惠券
    fun setStatus(status: Int) {
        // Only stores the value; rows already on screen keep their old label and colours until
        // they are bound again.
        mStatus = status
    }

    /**
     * Built with this adapter as its view, so the presenter's results come back through the ps
     * callbacks below.
     */
    val mSelfCouponReceivePersenter: SelfCouponReceivePersenter = SelfCouponReceivePersenter(context, this)
    override fun psAPIselfCouponReceive(
        coupon: ProductCoupon,
        position: Int,
        msg: String?
    ) {
        // Marks the passed coupon as received and hands it to changeOneData at the given position.
        coupon.receiver = 1
        changeOneData(position,coupon,0L)
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // The error message is shown as is; apiType and code are ignored.
        showToast(msg)
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }


}
