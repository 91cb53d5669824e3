/*
 * Binds one product row in a horizontal list: the shared base holder fills the product fields,
 * then a rank badge is chosen from the row's position and shown only when ranking is requested.
 */
package com.valrenor.shopsave.adapter.product.list.vh

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.product.list.ProductBaseVH
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.util.ProductBean

class ProductHorizontal(
    itemView: View,
    private val context: Context,
    private val mInternational: Currency,
    private val rvType: Int,
    private val parameter1: String = "",
    private val mActivityType: String = ""
) : ProductBaseVH(itemView, context, mInternational, rvType,parameter1,mActivityType) {
    val iv_sort: ImageView = itemView.findViewById(R.id.iv_sort)

    fun setData(position: Int, bean: ProductBean, showRanking: Boolean) {
        setBaseProductData(bean, 1)
        // Only positions 0 through 11 have a badge drawable; any other position yields -1, which
        // marks "no badge".
        val rank = when (position) {
            0 -> R.mipmap.ic_sort_0
            1 -> R.mipmap.ic_sort_1
            2 -> R.mipmap.ic_sort_2
            3 -> R.mipmap.ic_sort_3
            4 -> R.mipmap.ic_sort_4
            5 -> R.mipmap.ic_sort_5
            6 -> R.mipmap.ic_sort_6
            7 -> R.mipmap.ic_sort_7
            8 -> R.mipmap.ic_sort_8
            9 -> R.mipmap.ic_sort_9
            10 -> R.mipmap.ic_sort_10
            11 -> R.mipmap.ic_sort_11
            else -> -1
        }
        // For example, position 12 gives -1 and position 3 with showRanking false also hides the
        // badge; INVISIBLE keeps the badge's space in the layout instead of collapsing it.
        if (rank == -1 || !showRanking) {
            iv_sort.visibility = View.INVISIBLE
        } else {
            iv_sort.visibility = View.VISIBLE
            // Reached only for positions 0 to 11 with ranking on, so rank is always a real
            // resource id here.
            iv_sort.setImageResource(rank)
        }
    }

}
