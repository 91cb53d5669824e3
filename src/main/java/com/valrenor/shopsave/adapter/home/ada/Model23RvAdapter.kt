/*
 * Shows one ContentData image per item, loaded through Glide with a circular default image as both
 * placeholder and error fallback. When a positive width is passed in, each item view is resized on
 * bind to a square derived from that width. Otherwise, the layout's own size is kept.
 */
package com.valrenor.shopsave.adapter.home.ada

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ContentData

class Model23RvAdapter constructor(private val context: Context, private val widthPixels:Int) : BaseRvAdapter<ContentData>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_model_23,parent,false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = mDataList[position]
        val vh = holder as MyVh
        if(widthPixels>0){
            // each item is a square one fifth of the given width
            val layoutParams = vh.itemView.layoutParams
            // Uses integer division, so both a 1080px width and a 1083px width give 216px sides.
            layoutParams.width=widthPixels/5
            layoutParams.height=widthPixels/5
            vh.itemView.layoutParams = layoutParams
        }


        Glide.with(context).load(data.img)
                .placeholder(R.mipmap.ic_defalut_cir)
                .error(R.mipmap.ic_defalut_cir)
                .into(vh.iv_img)
    }

    class MyVh(itemView: View):RecyclerView.ViewHolder(itemView){
        val iv_img:ImageView=itemView.findViewById(R.id.iv_img)
    }
}
