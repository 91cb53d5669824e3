/*
 * Inflates item_alderel_soft rows and writes each item's name into tv_name, reading items from
 * BaseRvAdapter's mDataList.
 */
package com.valrenor.shopsave.adapter.store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.AlderelClassification

/**
 * Shows each AlderelClassification as a single row with its name.
 */
class AlderelSoftRvadpter : BaseRvAdapter<AlderelClassification>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater comes from parent.context, so the adapter needs no Context of its own.
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_alderel_soft, parent, false)
        return MyVh(layout)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // BaseRvAdapter's own binding runs before the name is set.
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position]
        (holder as MyVh).tv_name.setText(bean.name)
    }
    /**
     * tv_name is looked up once per holder, so each bind only sets the text.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder (itemView){
        val tv_name :TextView= itemView.findViewById<TextView>(R.id.tv_name)
    }
}
