/*
 * Shows a list of image sources, one per row, and Glide loads each into a single ImageView.
 */
package com.valrenor.shopsave.adapter.product

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter

class ProductImgsRvAdapter(private val context: Context) : BaseRvAdapter<String>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_product_img, parent, false)
        return MyVh(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as MyVh

        // Each string goes straight to Glide, and the same default drawable covers both loading
        // and failure. override(500, 500) asks Glide to decode at that size instead of the view's
        // measured size.
        Glide.with(context).load(mDataList[position]).placeholder(R.mipmap.ic_defalut_2).error(R.mipmap.ic_defalut_2).override(500, 500).into(vh.iv_img)
    }

    /**
     * Holds the one ImageView, which is looked up once for each inflated row.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView

        init {
            iv_img = itemView.findViewById(R.id.iv_img)
        }
    }
}
