/*
 * Binds the hot products header row, hiding it when the item's hotProduct value is 0. Otherwise
 * its more link opens HotProductActivity with 0 and the localized hot products title, and the
 * click listener is set again on each bind.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.HotProductActivity
import com.valrenor.shopsave.bean.HomeAllBean
import com.valrenor.shopsave.utils.help.setSingleClickListener

@Deprecated("弃用")
class HotProductTitleVh(private val context: Context, itemView: View): BaseHomeVh(context, itemView) {


    private val tv_hot_more: TextView = itemView.findViewById<TextView>(R.id.tv_hot_more)

    fun setData(data: HomeAllBean) {
        if (data.hotProduct == 0) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            tv_hot_more.setSingleClickListener {
                HotProductActivity.goIntent(context, 0, context.getString(R.string.hot_products))
            }

        }

    }

}
