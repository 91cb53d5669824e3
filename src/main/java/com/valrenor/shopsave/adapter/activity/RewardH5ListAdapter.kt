/*
 * Shows a list of RewardH5Bean entries, each row displaying the entry's activityTitle and, when
 * tapped, opening ShowH5Activity for that entry's jumpLink. The row view is inflated from the
 * parent's context, while the Context given to the constructor is the one used to start the
 * activity.
 */
package com.valrenor.shopsave.adapter.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.RewardH5Bean
import com.valrenor.shopsave.utils.help.setSingleClickListener

class RewardH5ListAdapter(private val context: Context): BaseRvAdapter<RewardH5Bean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reward_h5_list, parent, false)
        return MyVh(view)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base adapter's binding runs first, and then this row's title and click handler are
        // set.
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position]
        (holder as MyVh).tv_name.text = bean.activityTitle
        // The listener is replaced on every bind, so a recycled row opens the link of the bean
        // bound now and not that of an earlier row.
        holder.itemView.setSingleClickListener {
            // jumpLink is passed as both of the two link arguments, followed by an empty string
            // and false.
            ShowH5Activity.startShowH5(context, bean.activityTitle, bean.jumpLink, bean.jumpLink,"",false)
        }
    }

    inner class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
    }
}
