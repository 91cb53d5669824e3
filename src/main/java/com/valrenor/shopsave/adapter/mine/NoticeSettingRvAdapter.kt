/*
 * Shows each push-switch entry from BaseRvAdapter's list as a row with a title, a description and
 * a switch.
 */
package com.valrenor.shopsave.adapter.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.PushSwitchBean

class NoticeSettingRvAdapter : BaseRvAdapter<PushSwitchBean>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_notice_setting,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class's bind runs first, and then this row's fields are filled from the bean at
        // the same position.
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position]
        holder as MyVh
        holder.tv_title.text = bean.pushSwitchName
        holder.tv_info.text = bean.description
        // Only a status of exactly 1 shows the switch as on; 0 and every other value show it as
        // off.
        holder.switch_m.isChecked = bean.status == 1
    }

    class MyVh(itemView: View):RecyclerView.ViewHolder(itemView){
        val tv_title: TextView = itemView.findViewById(R.id.tv_title_txt)
        val tv_info: TextView = itemView.findViewById(R.id.tv_hint_txt)
        val switch_m: Switch = itemView.findViewById(R.id.m_switch)
    }
}
