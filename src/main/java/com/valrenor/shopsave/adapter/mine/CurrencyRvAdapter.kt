/*
 * Binds a list of Currency entries to rows inflated from include_currency_choose. Each row shows a
 * flag image loaded with Glide, the currency code, a target title and a radio button. The adapter
 * only displays each entry's isSelected flag and never changes it, so whoever owns the list must
 * update the flags and refresh the rows.
 */
package com.valrenor.shopsave.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Currency

class CurrencyRvAdapter(private val context: Context) : BaseRvAdapter<Currency>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mView: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.include_currency_choose, parent, false)
        return MyVh(mView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val currency: Currency = mDataList[position]
        val vh = holder as MyVh
        // The checked state is assigned on every bind, whether true or false, so a recycled row
        // never keeps the radio state of the entry it showed before.
        vh.rb.isChecked = currency.isSelected
        vh.tv_title.text = currency.code
        vh.tv_info.text = currency.targetTitle
        Glide.with(context).load(currency.nationalFlag).into(vh.iv_img)
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById<View>(R.id.iv_img) as ImageView
        val tv_title: TextView = itemView.findViewById<View>(R.id.tv_title) as TextView
        val tv_info: TextView = itemView.findViewById<View>(R.id.tv_info) as TextView
        val rb: RadioButton = itemView.findViewById<View>(R.id.rb) as RadioButton
    }
}
