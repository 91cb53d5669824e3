/*
 * Binds ContentData items to cells that each show an image, a small icon and a name. Every cell is
 * sized to one fifth of the width passed in, so five cells span that width.
 */
package com.valrenor.shopsave.adapter.home.ada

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
import com.valrenor.shopsave.bean.ContentData

class SmallFunRvAdapter(private val context: Context,private val widthPixels: Int): BaseRvAdapter<ContentData>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_smll_fun,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position]
        holder as MyVh
        val layoutParams = holder.itemView.layoutParams
        // Integer division truncates, so a widthPixels of 1080 gives 216 per cell and 1082 also
        // gives 216.
        layoutParams.width=widthPixels/5
        // Assigning the params back makes the view take up the new width.
        holder.itemView.layoutParams=layoutParams
        //设置图片
        Glide.with(context)
            .load(bean.img)
            .placeholder(R.mipmap.ic_defalut_cir)
            .error(R.mipmap.ic_defalut_cir)
            .into(holder.iv_img)
        //图标
        Glide.with(context)
            .load(bean.icon_img)
            .into(holder.iv_icon)
        //标题
        holder.tv_title.text=bean.name
    }

    /**
     * Looks up the three views once per inflated cell, so binding only has to set their content.
     */
    class MyVh(itemView: View):RecyclerView.ViewHolder(itemView) {
        // 图片
        val iv_img: ImageView =itemView.findViewById(R.id.iv_img)
        // 图标
        val iv_icon: ImageView =itemView.findViewById(R.id.iv_icon)
        // 标题
        val tv_title: TextView =itemView.findViewById(R.id.tv_title)
    }
}
