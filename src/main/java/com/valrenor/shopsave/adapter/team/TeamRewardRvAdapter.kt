/*
 * Shows a list of bonus records as rows with an avatar, a name, a VIP badge and a reward amount
 * given both in dollars and in a local currency. onCreateViewHolder inflates each row, MyVh looks
 * up its views once, and onBindViewHolder fills those views from one record each time a row is
 * shown. Records with bonusType 1 also show the badge, the purchase amount and the times, and
 * tapping them opens the member's info screen. Other bonus types hide those views and get a click
 * listener that does nothing. The currency and the dollar check are read once, when the adapter is
 * built, and every row then shares them.
 */
package com.valrenor.shopsave.adapter.team

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.mine.team.SubordinateInfoActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.BonusRecord
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.utils.help.isUSD
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class TeamRewardRvAdapter @JvmOverloads constructor(private var context: Context):BaseRvAdapter<BonusRecord>(){
    /**
     * Read once here, so every row uses this currency symbol for as long as this adapter exists.
     */
    private var mCurrency: Currency = AppRuntimeCache.getInstance().getCurrency(context);
    /**
     * Fixed when the adapter is built. When it is true, the line at the end of binding hides the
     * local-currency amount and its icon on every row.
     */
    private var isUsd = isUSD(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_invitation_reward, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // A null entry returns before any view is changed, so the holder keeps what it showed for
        // its last record.
        var bean: BonusRecord? = mDataList[position]
        if(bean==null){
            return;
        }
        var vh = holder as MyVh
        // A null or empty headIcon sets the default image at once. Any other value is loaded by
        // Glide, which uses the same image while loading and on failure and crops the result to a
        // circle.
        if (TextUtils.isEmpty(bean.headIcon)){
            vh.iv_icon.setImageResource(R.mipmap.ic_defalut_cir)
        }else {
            Glide.with(context).load(bean!!.headIcon).placeholder(R.mipmap.ic_defalut_cir)
                .error(R.mipmap.ic_defalut_cir)
                .transform(CircleCrop()).into(vh.iv_icon)
        }

        vh.tv_name.setText(bean.userName)

        // vipLevel 1 to 4 picks the matching badge. Any other value, such as 0 or 5, falls back to
        // the level-1 badge.
        when (bean.vipLevel) {
            1 -> vh.iv_rank.setImageResource(R.mipmap.ic_vip_1)
            2 -> vh.iv_rank.setImageResource(R.mipmap.ic_vip_2)
            3 -> vh.iv_rank.setImageResource(R.mipmap.ic_vip_3)
            4 -> vh.iv_rank.setImageResource(R.mipmap.ic_vip_4)
            else -> vh.iv_rank.setImageResource(R.mipmap.ic_vip_1)
        }


        // Each visibility is set in both branches because holders are reused between bonus types.
        // Without this, a row of another type could keep views that a type-1 row had shown.
        if(bean.bonusType==1){
            vh.iv_rank.visibility = View.VISIBLE
            vh.tv_bought.visibility = View.VISIBLE
            vh.tv_start_time.visibility = View.VISIBLE

            // The reward text is the same in both branches. Only the purchase amount differs:
            // status 3 hides it, and any other status shows it along with orderAmount.
            if(bean.status==3){
                vh.tv_reward.setText(context.getString(R.string.award_amount)+": $"+bean.bonusAmount)
                vh.tv_reward2.setText(" "+mCurrency.currencySymbol+bean.bonusAmountFormat)
                vh.tv_bought.visibility = View.GONE
            } else {
                vh.tv_reward.setText(context.getString(R.string.award_amount)+": $"+bean.bonusAmount)
                vh.tv_reward2.setText(" "+mCurrency.currencySymbol+bean.bonusAmountFormat)
                vh.tv_bought.visibility = View.VISIBLE
                vh.tv_bought.setText(context.getString(R.string.current_purchase_amount)+": $"+bean.orderAmount)
            }
            // Status 2 or 3 always hides the deadline. Any other status shows it only when
            // expireDate is not empty, so status 1 with an empty expireDate still hides it.
            if(bean.status==2||bean.status==3){
                vh.tv_end_time.visibility = View.GONE
            }else {
                vh.tv_end_time.visibility = View.VISIBLE
                if(TextUtils.isEmpty(bean.expireDate)){
                    vh.tv_end_time.visibility = View.GONE
                }else {
                    vh.tv_end_time.visibility = View.VISIBLE
                    vh.tv_end_time.setText(
                        context.getString(R.string.reward_deadline)+": "+FormatTimeHelp.getYMDHM(context,bean.expireDate))
                }
            }
            vh.tv_start_time.setText(
                context.getString(R.string.registration_time)+": "+FormatTimeHelp.getYMDHM(context,bean.inviteTime))

            // The listener captures this binding's record, and each bind replaces it, so a reused
            // row opens the member it now shows.
            vh.itemView.setSingleClickListener {
                SubordinateInfoActivity.goIntent(context,bean.userUUid)
            }
        } else {
            // Bonus types other than 1 hide all four extra views, so the row shows only the
            // avatar, the name and the reward.
            vh.iv_rank.visibility = View.GONE
            vh.tv_bought.visibility = View.GONE
            vh.tv_start_time.visibility = View.GONE
            vh.tv_end_time.visibility = View.GONE
            if(bean.status==3){
                vh.tv_reward.setText(context.getString(R.string.award_amount)+": $"+bean.bonusAmount)
                vh.tv_reward2.setText(" "+mCurrency.currencySymbol+bean.bonusAmountFormat)
            } else {
                vh.tv_reward.setText(context.getString(R.string.award_amount)+": $"+bean.bonusAmount)
                vh.tv_reward2.setText(" "+mCurrency.currencySymbol+bean.bonusAmountFormat)
            }
            // no-op listener replaces any click action left on a recycled view
            vh.itemView.setSingleClickListener {

            }
        }


        //汇率改变提示
        vh.tv_reward2.setSingleClickListener {
            showToast(context.getString(R.string.exchange_rate_changes_tip))
        }
        vh.iv_reward2.setSingleClickListener {
            showToast(context.getString(R.string.exchange_rate_changes_tip))
        }
        // This runs last, so the dollar check alone decides whether the second amount and its icon
        // are shown, whatever the bonus type or status.
        if (isUsd){
            vh.tv_reward2.visibility = View.GONE
            vh.iv_reward2.visibility = View.GONE
        }else {
            vh.tv_reward2.visibility = View.VISIBLE
            vh.iv_reward2.visibility = View.VISIBLE
        }
    }
    /**
     * Each view is looked up once, when the row is inflated, and then reused on every later bind.
     */
    class MyVh(itemView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView){
        val iv_icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val iv_rank = itemView.findViewById<ImageView>(R.id.iv_rank)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_reward = itemView.findViewById<TextView>(R.id.tv_reward)
        val tv_reward2 = itemView.findViewById<TextView>(R.id.tv_reward2)
        val iv_reward2 = itemView.findViewById<ImageView>(R.id.iv_reward2)
        val tv_bought = itemView.findViewById<TextView>(R.id.tv_bought)
        val tv_start_time = itemView.findViewById<TextView>(R.id.tv_start_time)
        val tv_end_time = itemView.findViewById<TextView>(R.id.tv_end_time)
    }
}
