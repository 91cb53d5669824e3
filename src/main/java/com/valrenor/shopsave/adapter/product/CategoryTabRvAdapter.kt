/*
 * Shows a single-select list of categories, each with an image and a name, where each bean's
 * isSelected flag drives the indicator bar and the background color. A click moves the selection:
 * it clears the old bean, sets the new one, and passes both rows to changeOneData. It then reports
 * the position and bean to mOnItemClickListener. lastSelectPosition records which bean is
 * currently selected.
 */
package com.valrenor.shopsave.adapter.product

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.CategoryBean
import com.valrenor.shopsave.utils.help.setSingleClickListener

class CategoryTabRvAdapter(private val context: Context) : BaseRvAdapter<CategoryBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_category_tab,parent,false)
        return MyVh(inflate)

    }

    /**
     * Starts at 0, which matches a list whose first bean arrives already selected; a click on row
     * 0 is ignored until another row has been chosen.
     */
    private var lastSelectPosition = 0
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val vh = holder as MyVh
        if (bean.isSelected)
        {
            vh.view_indicator.visibility = View.VISIBLE
            vh.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.c2))

        }else{
            vh.view_indicator.visibility = View.GONE
            vh.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.c3))
        }

        Glide.with(context).load(bean.image).into(vh.iv_img)
        vh.tv_title.text = bean.categoryName


        vh.itemView.setSingleClickListener {
            // Clicking the row that is already selected does nothing, so the listener fires only
            // when the selection changes.
            if (lastSelectPosition == position) return@setSingleClickListener
             if (lastSelectPosition != -1) {
                val previousBean = mDataList[lastSelectPosition]
                previousBean.isSelected = false
                changeOneData(lastSelectPosition, previousBean)
            }


            val selectedBean = mDataList[position]
            selectedBean.isSelected = true
            changeOneData(position, selectedBean)

            lastSelectPosition = position
            // The callback runs after both rows are updated, so the listener sees the new
            // isSelected state.
            mOnItemClickListener?.baseRvItemClick(position,mDataList[position])

        }
    }


    class MyVh(itemView: View) :RecyclerView.ViewHolder(itemView){
        val iv_img:ImageView
        val tv_title:TextView
        val view_indicator : View
        init {
            iv_img= itemView.findViewById(R.id.iv_img)
            tv_title= itemView.findViewById(R.id.tv_title)
            view_indicator = itemView.findViewById(R.id.view_indicator)
        }


    }
}
