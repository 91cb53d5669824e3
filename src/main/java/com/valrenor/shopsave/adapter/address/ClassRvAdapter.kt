/*
 * Binds AddressClassBean rows that always show the name and, only when the adapter was built with
 * type 2021082801, also load bean.img into the image view with Glide. The type is fixed at
 * construction, so one adapter instance shows an image on every row or on none. The base adapter's
 * binding runs before the row's own fields are set.
 */
package com.valrenor.shopsave.adapter.address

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
import com.valrenor.shopsave.bean.AddressClassBean

class ClassRvAdapter(private val context: Context, private val type: Int) : BaseRvAdapter<AddressClassBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_address_class_choose, parent, false)
        return MyVh(view)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val vh = holder as MyVh
        val bean = mDataList[position]
        // Only this list type shows the item image
        if (type == 2021082801) {
            // The Glide request uses the Context given to the constructor rather than the
            // parent's.
            Glide.with(context).load(bean.img).into(vh.iv_img)
            vh.iv_img.visibility = View.VISIBLE
        } else {
            // With GONE, the image view takes no space in the row for other list types.
            vh.iv_img.visibility = View.GONE
        }
        vh.tv_name.text = bean.name
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
    }
}
