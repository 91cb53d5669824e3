/*
 * Lists a deal's tags in a RecyclerView. Each MiddleVos in the adapter's data becomes one row
 * inflated from item_rv_deal_details_tag, and that row's single TextView shows middleName.
 */
package com.valrenor.shopsave.adapter.deal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.MiddleVos

/**  deal-detail-tag-rv-adapter */
class DealDetailTagRvAdapter(private val context: Context) : BaseRvAdapter<MiddleVos>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(context).inflate(R.layout.item_rv_deal_details_tag,parent,false))
    }

    /**
     * It is declared without inner, so it keeps no reference to the adapter and holds only the tag
     * text view.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_content: TextView = itemView.findViewById(R.id.tv_content)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // BaseRvAdapter's own binding runs first, before the tag text is set.
        super.onBindViewHolder(holder, position)
        var vos= mDataList[position]
        val vh:MyVh=holder as MyVh
        vh.tv_content.text=vos.middleName
    }
}
