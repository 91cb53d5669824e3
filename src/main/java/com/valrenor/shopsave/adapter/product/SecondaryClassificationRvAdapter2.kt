/*
 * Binds second-level categories as icon-and-name rows using item_rv_second_category2, and every
 * bean is shown because getItemCount is not capped here. Tapping a row opens OneCategoryActivity
 * with the bean's id and name, then logs categories_choose_class_2 with the id.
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

class SecondaryClassificationRvAdapter2(private val context: Context) :
    BaseRvAdapter<CategoryBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_second_category2, parent, false)
        return MyVh(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val vh = holder as MyVh
        // The icon is decoded at 130 by 130 pixels, with the default drawable shown both while
        // loading and on failure.
        Glide.with(context).load(bean.image)
            .placeholder(R.mipmap.ic_defalut_4)
            .error(R.mipmap.ic_defalut_4)
            .override(130, 130).into(vh.iv_img)
        vh.tv_name.text = bean.categoryName

        // Navigation starts before the event is logged, and both use the bean bound at this
        // position.
        vh.itemView.setSingleClickListener {
            OneCategoryActivity.start(context, bean.id, bean.categoryName, null)
            EventLogger.instance.logEvent(context, "categories_choose_class_2", mapOf(Pair("categoryId", bean.id)))
        }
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
