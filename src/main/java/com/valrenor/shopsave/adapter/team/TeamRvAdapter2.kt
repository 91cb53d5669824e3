/*
 * Shows team members as rows with an avatar, a name, a masked phone number or email, a VIP badge
 * and a registration time. onCreateViewHolder inflates each row, MyVh keeps its views, and
 * onBindViewHolder fills them from one TeamBean. Tapping a row opens the info screen for that
 * member's userUUid.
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
import com.valrenor.shopsave.bean.TeamBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.TextHelp
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class TeamRvAdapter2 @JvmOverloads constructor(private var context: Context):BaseRvAdapter<TeamBean>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_team2, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        var bean = mDataList[position]
        // A null entry returns before any view is changed, so the holder keeps what it showed for
        // its last record.
        if(bean==null){
            return;
        }
        var vh = holder as MyVh
        // A null or empty headIcon gets the default image. Any other value is loaded by Glide,
        // which uses that default image while loading and on failure and crops the result to a
        // circle.
        if (TextUtils.isEmpty(bean.headIcon)){
            vh.iv_icon.setImageResource(R.mipmap.ic_defalut_cir)
        }else {
            Glide.with(context).load(bean.headIcon).placeholder(R.mipmap.ic_defalut_cir)
                .error(R.mipmap.ic_defalut_cir)
                .transform(CircleCrop()).into(vh.iv_icon)
        }
        vh.tv_name.setText(bean.userName)
        // The text is cleared first so that a reused row does not keep the last member's contact
        // when this member has neither a phone number nor an email.
        vh.tv_eamil.setText("")
        if(!TextUtils.isEmpty(bean.phone)){
            vh.tv_eamil.setText(TextHelp.maskMiddle(bean.phone))
        }
        // The email is checked after the phone number, so when both are set, the masked email
        // replaces the masked phone number.
        if (!TextUtils.isEmpty(bean.email)){
            vh.tv_eamil.setText(TextHelp.maskMiddle(bean.email))
        }
        // Visibility follows the text that was set, so the row hides this view only when both the
        // phone number and the email were empty.
        if(TextUtils.isEmpty(vh.tv_eamil.text.toString())){
            vh.tv_eamil.visibility = View.GONE
        }else {
            vh.tv_eamil.visibility = View.VISIBLE
        }

        // vipLevel 1 to 4 picks the matching badge. Any other value falls back to the level-1
        // badge.
        when (bean.vipLevel) {
            1 -> vh.iv_rank.setImageResource(R.mipmap.ic_vip_1)
            2 -> vh.iv_rank.setImageResource(R.mipmap.ic_vip_2)
            3 -> vh.iv_rank.setImageResource(R.mipmap.ic_vip_3)
            4 -> vh.iv_rank.setImageResource(R.mipmap.ic_vip_4)
            else -> vh.iv_rank.setImageResource(R.mipmap.ic_vip_1)
        }
        vh.tv_register_time.setText(FormatTimeHelp.getYMDHM(context,bean.registerTime))


        // Each bind replaces the listener, so a reused row opens the member it now shows.
        vh.itemView.setSingleClickListener {
            SubordinateInfoActivity.goIntent(context,bean!!.userUUid)
        }
    }
    class MyVh(itemView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView){
        val iv_icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val iv_rank = itemView.findViewById<ImageView>(R.id.iv_rank)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_eamil = itemView.findViewById<TextView>(R.id.tv_eamil)
        val tv_register_time = itemView.findViewById<TextView>(R.id.tv_register_time)
    }
}
