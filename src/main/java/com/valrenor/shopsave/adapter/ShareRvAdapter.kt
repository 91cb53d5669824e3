/*
 * Shows share entries as rows of item_rv_share, each holding an icon and a title from ShareRvBean.
 * imgPath is passed to setImageResource, so it must hold a drawable resource id rather than a file
 * path.
 */
package com.valrenor.shopsave.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ShareRvBean

class ShareRvAdapter(private val context: Context) : BaseRvAdapter<ShareRvBean>() {

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_share, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class's bind runs first, and then the row's icon and title are set from the
        // item at this position.
        super.onBindViewHolder(holder, position)
        val itemData = mDataList[position]
        val myVh = holder as MyVh
        myVh.iv_img.setImageResource(itemData.imgPath)
        myVh.tv_name.text = itemData.title
    }


}
