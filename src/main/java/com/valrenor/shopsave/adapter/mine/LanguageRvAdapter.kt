/*
 * Binds Language entries to rows from include_language_choose, each showing the name and a radio
 * button whose checked state copies the entry's isSelected flag. Selection is only displayed here;
 * changing which language is chosen is left to whoever owns the list and refreshes it.
 */
package com.valrenor.shopsave.adapter.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Language

class LanguageRvAdapter : BaseRvAdapter<Language>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mView: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.include_language_choose, parent, false)
        return MyVh(mView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val language: Language = mDataList[position]
        val vh = holder as MyVh
        // The checked state is set on every bind, so recycled rows do not carry over a stale
        // check.
        vh.rb.isChecked = language.isSelected
        vh.tv_title.text = language.name
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView = itemView.findViewById<View>(R.id.tv_title) as TextView
        val rb: RadioButton = itemView.findViewById<View>(R.id.rb) as RadioButton
    }
}
