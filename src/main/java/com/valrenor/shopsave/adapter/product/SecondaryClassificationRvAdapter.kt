/*
 * Shows up to ten second-level categories, each with a small icon and a name. Tapping one opens
 * OneCategoryActivity for that category's id and name and logs a home_categories_class_2 event
 * that carries the id.
 */
package com.valrenor.shopsave.adapter.product

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.OneCategoryActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.CategoryBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import analytics.EventLogger

class SecondaryClassificationRvAdapter(private val context: Context) : BaseRvAdapter<CategoryBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_second_category, parent, false)
        return MyVh(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val vh = holder as MyVh
        // override(70, 70) decodes the icon at 70 by 70 pixels, and the same default drawable is
        // shown both while loading and on error.
        Glide.with(context).load(bean.image)
            .placeholder(R.mipmap.ic_defalut_4)
            .error(R.mipmap.ic_defalut_4)
            .override(70, 70).into(vh.iv_img)
        vh.tv_name.text = bean.categoryName
        vh.itemView.setSingleClickListener {
            // The bean is captured at bind time, so rebinding this holder for another position
            // replaces the listener with one for the new bean.
            OneCategoryActivity.start(context, bean.id, bean.categoryName, null)
            EventLogger.instance.logEvent(context, "home_categories_class_2", mapOf(Pair("categoryId", bean.id)))
        }
    }

    // 最多显示10个
    override fun getItemCount(): Int {
        // With 3 beans the base count is used; with 14 beans, only the first 10 positions are ever
        // bound.
        return if (mDataList.size < 10) {
            super.getItemCount()
        } else 10
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView
        val tv_name: TextView

        init {
            iv_img = itemView.findViewById(R.id.iv_img)
            tv_name = itemView.findViewById(R.id.tv_name)
        }
    }
}
