/*
 * Shows a section heading using the title text and size carried in the inherited mHomeBean.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import android.widget.TextView
import com.valrenor.shopsave.R

class MoreToLoveVh(context: Context, itemView: View) : BaseHomeVh(context, itemView) {

    private val tv_more_choice: TextView = itemView.findViewById(R.id.tv_more_choice)

    fun setData() {
        itemView.visibility = View.VISIBLE
        val _bean = mHomeBean
        // With no bean or an empty title, the item is still made visible but keeps its previous
        // text and size.
        if (_bean != null && _bean.xitemTitle.length > 0) {
            itemView.setTag(2021012901,_bean.xitemTitle)
            tv_more_choice.text = _bean.xitemTitle
            tv_more_choice.textSize = _bean.xitemSize
        }
    }
}
