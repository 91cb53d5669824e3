/*
 * Lists AppInfo items as message categories, each with an icon chosen by type, a title, content, a
 * date and an unread dot. The dot shows for any status other than 1. Unlike the other message
 * adapters, this one leaves the click's effect to mOnItemClickListener and only hides the dot
 * itself.
 */
package com.valrenor.shopsave.adapter.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.AppInfo
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class MsgRvAdapter(private val context: Context): BaseRvAdapter<AppInfo>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_msg, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        holder as MyVh

        if (data.status  == 1){
            holder.view_dot.visibility = View.GONE
        }else{
            holder.view_dot.visibility = View.VISIBLE
        }

        // The icons are local drawable ids passed to Glide as resources. For example, type 3
        // selects ic_massage_team, while 0 or 7 falls back to the default circle icon.
        val url = when(data.type){
            1 -> R.mipmap.ic_massage_system
            2 -> R.mipmap.ic_massage_wallet
            3 -> R.mipmap.ic_massage_team
            4 -> R.mipmap.ic_massage_profit
            5 -> R.mipmap.ic_massage_promotion
            6 -> R.mipmap.ic_massage_service
            else -> R.mipmap.ic_defalut_cir
        }

        Glide.with(context)
            .load(url)
            .placeholder(R.mipmap.ic_defalut_cir)
            .error(R.mipmap.ic_defalut_cir)
            .into(holder.iv_img)

        holder.tv_title.text = data.title
        holder.tv_info.text = data.content
        holder.tv_time.text = FormatTimeHelp.getMMdd2(data.date,context)

        holder.itemView.setSingleClickListener {
            // Only the view is hidden here and the item's status is left unchanged. A later rebind
            // therefore shows the dot again unless status is set to 1 elsewhere.
            holder.view_dot.visibility = View.GONE
            // The item is read from mDataList when the click happens, using the position captured
            // at bind time. With no listener set, the click does nothing beyond hiding the dot.
            mOnItemClickListener?.baseRvItemClick(position,mDataList[position])
        }
    }

    class MyVh(view: View): RecyclerView.ViewHolder(view){
        val iv_img = view.findViewById<ImageView>(R.id.iv_img)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_info = view.findViewById<TextView>(R.id.tv_info)
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        val view_dot = view.findViewById<View>(R.id.view_dot)


    }

}
