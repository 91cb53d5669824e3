/*
 * Shows one row per BankCard, each inflated from item_rv_bandcard into a MyVh and filled with the
 * card's showContent text. The rows come from mDataList, which BaseRvAdapter holds.
 */
package com.valrenor.shopsave.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.BankCard

class BandCardRvAdapter(
    private val context: Context
) : BaseRvAdapter<BankCard>() {

    /**
     * Looks up the bank-name TextView once per inflated row, so each bind only sets its text.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_bank_name: TextView = itemView.findViewById(R.id.tv_bank_name)

    }

    override fun
        onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView
    .ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_bandcard, parent, false)
        return MyVh(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder as MyVh
        // The position indexes mDataList directly, so the item count must match that list.
        val mBankCard = mDataList[position]
        holder.tv_bank_name.text = mBankCard.showContent
    }
}
