/*
 * Shows product category names as tab rows, each built from the rv_tab_self_midpage layout and
 * bound directly from the adapter's list by position.
 */
package com.valrenor.shopsave.adapter.self

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.MidpageSelfProductCategoryVo

class MidTabRvAdapter : BaseRvAdapter<MidpageSelfProductCategoryVo>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(
            LayoutInflater.from(parent.context).inflate(R.layout.rv_tab_self_midpage,parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val vo = mDataList[position]
        val vh  = holder as MyVh
        // Reset on every bind, so a recycled holder starts with the indicator hidden; INVISIBLE
        // keeps its space, so the title does not shift if it is shown later.
        vh.iv_indicator.visibility = View.INVISIBLE
        vh.tv_title.setText(vo.categoryName)
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_indicator : ImageView  = itemView.findViewById(R.id.iv_indicator)
        val tv_title : TextView = itemView.findViewById(R.id.tv_title)
    }
}
