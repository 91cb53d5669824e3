/*
 * Renders coupons as expandable cards. Each row picks one of two artwork sets by usage status,
 * shows the amount as currency or as a percentage, and builds the validity and source lines.
 * Whether the rules panel is open is kept in each bean's isSelected. Every bind restores the panel
 * from that flag, and the click listener flips the views and the flag and then logs an analytics
 * event.
 */
package com.valrenor.shopsave.adapter.mine

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.SSCouonBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.time.FormatTimeHelp
import kotlin.collections.mapOf

class SSCouponRvAdapter(val context:Context):BaseRvAdapter<SSCouonBean>(){
    /**
     * This is read once when the adapter is built, so every bind uses the same currency symbol for
     * as long as the adapter lives.
     */
    private val mInternational: Currency = AppRuntimeCache.getInstance().getCurrency(context)
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(context).inflate(R.layout.item_rv_ss_coupon,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position] as SSCouonBean

        holder as MyVh
        
        // Status 0 gets the first left, centre and right images and one panel colour. Any other
        // status gets the images whose names end in 2 and a second colour.
        if(bean.couponUserStatus == 0){
            holder.ll_coupon_left.setBackgroundResource(R.mipmap.ic_coupon_ss_left)
            holder.iv_coupon_center.setImageResource(R.mipmap.ic_coupon_ss_center)
            holder.ll_coupon_right.setBackgroundResource(R.mipmap.ic_coupon_ss_right)
            holder.rl_rules_source_bg.setBackgroundColor(Color.parseColor("#262986FF"))
        }else{
            holder.ll_coupon_left.setBackgroundResource(R.mipmap.ic_coupon_ss_left2)
            holder.iv_coupon_center.setImageResource(R.mipmap.ic_coupon_ss_center2)
            holder.ll_coupon_right.setBackgroundResource(R.mipmap.ic_coupon_ss_right2)
            holder.rl_rules_source_bg.setBackgroundColor(Color.parseColor("#26D1D1D1"))
        }

        // Type 1 is a fixed amount shown as the currency symbol plus the preformatted
        // couponAmountFormat. Any other type shows couponAmount converted with toInt and followed
        // by a percent sign.
        if(bean.couponType == 1){
            holder.tv_money.text = mInternational.currencySymbol + bean.couponAmountFormat
        }else{
            holder.tv_money.text = "${bean.couponAmount.toInt()}%"
        }
        
        holder.tv_rules.text = bean.couponTitle

        val endTime = FormatTimeHelp.getMDHM(context,bean.endTime)
        // Without a description, the line holds only the "valid until" label and the end time.
        // With a description, the description comes first and the date moves to a second line.
        if(TextUtils.isEmpty(bean.couponDescribe)){
            holder.tv_condition.text = "${context.getString(R.string.valid_until)}:$endTime"
        }else{
            holder.tv_condition.text = "${bean.couponDescribe}\n${context.getString(R.string.valid_until)}:$endTime"
        }
        
        
        // The text is cleared explicitly so that a recycled row does not keep the previous
        // coupon's source.
        if(TextUtils.isEmpty(bean.couponSource)){
            holder.tv_source.text = ""
        }else{
            holder.tv_source.text = "${context.getString(R.string.source)}:${bean.couponSource}"
        }

        // A collapsed row (isSelected false) shows the arrow flipped 180 degrees on X and hides
        // the panel. An expanded row shows the arrow unrotated and the panel visible.
        holder.iv_instruction.rotationX = if(!bean.isSelected) 180.0f else 0.0f
        holder.ll_rules_content.visibility = if(!bean.isSelected) View.GONE else View.VISIBLE

        // The listener is set again on every bind so it acts on this row's bean. It reads
        // isSelected before toggling, so a collapsed row gets rotation 0 and a visible panel, and
        // then the flag becomes true.
        holder.ll_rules.setSingleClickListener {
            holder.iv_instruction.rotationX = if(bean.isSelected) 180.0f else 0.0f
            holder.ll_rules_content.visibility = if(bean.isSelected) View.GONE else View.VISIBLE
            bean.isSelected = !bean.isSelected

            // The logged type is the new state: 1 after expanding and 0 after collapsing.
            EventHelp.instance.logEvent(context,"account_ss_coupon_rules",mapOf("type" to if(bean.isSelected) 1 else 0))
        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_money: TextView = itemView.findViewById(R.id.tv_money)
        val tv_rules: TextView = itemView.findViewById(R.id.tv_rules)
        val tv_condition: TextView = itemView.findViewById(R.id.tv_condition)
        val tv_source: TextView = itemView.findViewById(R.id.tv_source)
        val ll_rules: LinearLayout = itemView.findViewById(R.id.ll_rules)
        val ll_rules_content: LinearLayout = itemView.findViewById(R.id.ll_rules_content)
        val iv_instruction: ImageView = itemView.findViewById(R.id.iv_instruction)
        val iv_coupon_center: ImageView = itemView.findViewById(R.id.iv_coupon_center)
        val ll_coupon_left: LinearLayout = itemView.findViewById(R.id.ll_coupon_left)
        val ll_coupon_right: LinearLayout = itemView.findViewById(R.id.ll_coupon_right)
        val rl_rules_source_bg: RelativeLayout = itemView.findViewById(R.id.rl_rules_source_bg)
    }
}
