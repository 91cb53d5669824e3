/*
 * Shows PopChooseData items as plain text rows: onCreateViewHolder builds each row as a TextView
 * in code rather than inflating a layout, and onBindViewHolder puts the item's data string into
 * that TextView.
 */
package com.valrenor.shopsave.adapter.pop

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.PopChooseData

class PopChooseRvAdapter : BaseRvAdapter<PopChooseData>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = TextView(parent.context)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        itemView.layoutParams = layoutParams
        itemView.setTextColor(ContextCompat.getColor(parent.context, R.color.c6))
        itemView.textSize = 16f
        // Padding values are raw pixels, not dp, so the row spacing changes with screen density.
        itemView.setPadding(50,30,0,30)
        itemView.setBackgroundResource(R.drawable.water_c2_r10)
        return MyVH(itemView)
    }

    class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position]
        /**
         * The cast cannot fail here because onCreateViewHolder only ever returns MyVH.
         */
        holder as MyVH
        (holder.itemView as TextView).text = bean.data
    }

}
