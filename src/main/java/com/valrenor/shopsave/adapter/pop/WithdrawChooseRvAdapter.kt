/*
 * Lists withdrawal methods from the adapter's mDataList as inflated rows, each with a method image
 * loaded by Glide and the method name; onCreateViewHolder inflates the row and MyVH looks up its
 * two views once.
 */
package com.valrenor.shopsave.adapter.pop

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
import com.valrenor.shopsave.bean.WithdrawMethodBean

class WithdrawChooseRvAdapter(private val context: Context) : BaseRvAdapter<WithdrawMethodBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVH(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_withdraw_choose,parent,false))
    }

    class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView){
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position]
        holder as MyVH
        // Glide loads bean.image asynchronously into iv_img; the same default mipmap is used as
        // the placeholder and the error image, so a recycled row shows that default rather than a
        // previous method's image while loading or when the load fails.
        Glide.with(context).load(bean.image).placeholder(R.mipmap.ic_defalut_4).error(R.mipmap.ic_defalut_4).into(holder.iv_img)
        // The title is set directly from withdrawMethodName.
        holder.tv_title.text = bean.withdrawMethodName
    }

}
