package com.valrenor.shopsave.adapter.vh

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**自选购左侧本地数据*/
@SuppressLint("SetTextI18n", "CheckResult")
class SelfCartLocalVh(private val context: Context, itemView: View) : BaseHomeVh(context, itemView) {
    private val tv_name: TextView = itemView.findViewById(R.id.tv_name)

    /**
     * The row is always shown. The title and tap handler are set when the region title is
     * non-empty; an empty title clears the earlier text, tag and tap handler.
     */
    fun setData() {
        itemView.visibility = View.VISIBLE
        mHomeBean?.let { homeBean ->
            if (homeBean.xitemTitle.isNotEmpty()) {
                itemView.setTag(2021012901, homeBean.xitemTitle)//标签
                tv_name.text = homeBean.xitemTitle
                // Tapping the name only shows a tip and does not navigate.
                tv_name.setSingleClickListener {
                    showToast(context.getString(R.string.cart_local_tips))
                }
            } else {
                itemView.setTag(2021012901, null)
                tv_name.text = ""
                tv_name.setOnClickListener(null)
            }
        }
    }
}
