/*
 * Shows a list of ProductBean rows in one of two layouts, chosen by the showHorizontal flag.
 * getItemViewType gives 63 or 62, and onCreateViewHolder and onBindViewHolder use that to pick
 * between ProductHorizontal and MyVh. addData gives grid-mode items random heights before handing
 * them to the base class. setDirection flips the flag and rebinds the list. onViewAttachedToWindow
 * then makes each horizontal row span the full width of the staggered grid.
 */
package com.valrenor.shopsave.adapter.product.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.product.list.vh.ProductHorizontal
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.ShareRvBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.view.pop.ShareH5Pop
import kotlin.random.Random

/**
 * 分类列表的 适配器
 */
 class CategoryRvAdapter(private val context: Context, private val rvType:Int = -1,
                         private var showHorizontal:Boolean = false, private var showRanking:Boolean = true,
                         private val parameter1: String = "",
                         private val activityType: String = "") :ProductBaseRv<ProductBean>(context),
                        ShareH5Pop.OnShareListener  {

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         val  itemView: View
         val viewHolder: RecyclerView.ViewHolder
         // Type 63 is returned only when showHorizontal is true, and any other type falls through
         // to the grid layout.
         if (viewType == 63) {
             itemView = LayoutInflater.from(parent.context)
                 .inflate(R.layout.item_rv_commodity3_horizontal, parent, false)
             viewHolder = ProductHorizontal(itemView, context,mInternational, rvType,  parameter1,
                 activityType
             )
         } else {
             itemView = LayoutInflater.from(parent.context)
                 .inflate(R.layout.item_rv_commodity3, parent, false)
             viewHolder = MyVh(itemView, context, mInternational, rvType,  parameter1,
                 activityType
             )
         }
         return viewHolder
     }
     override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
         // Each holder was created for the same view type it is bound with, so the cast below
         // matches that holder.
         val productBean: ProductBean = mDataList[position] as ProductBean
         if (holder.itemViewType == 63) {
             (holder as ProductHorizontal).setData(position, productBean,showRanking)
         } else {
             (holder as MyVh).setBaseProductData( productBean)
         }
     }

     // 是否需要横向排列
     override fun getItemViewType(position: Int): Int {
         // All positions share one type, so every row changes layout together when setDirection
         // flips the flag.
         return if (showHorizontal) 63 else 62
     }

     /**
      * Heights are set only in grid mode and before super.addData. Items added in horizontal mode
      * keep their current xHeight, and a null list is passed on unchanged.
      */
     override fun addData(newlist: List<ProductBean>?) {
         if (!showHorizontal && newlist != null) {
             // 给有些item增加占屏高度
             for ( item in newlist) {
                 // With itemWidth 300, an item gets either 300 or a value from 330 to 379, because
                 // the upper bound of nextInt is exclusive. This gives the grid its staggered
                 // heights.
                 if (Random.nextBoolean()) {
                     item.xHeight =  (itemWidth + Random.nextInt(30, 50))
                 } else {
                     item.xHeight =  itemWidth
                 }
             }
         }
         super.addData(newlist)
     }


     fun setDirection(horizontal: Boolean) {
         // An unchanged direction returns early, so the list is not fully rebound.
         if (showHorizontal == horizontal) {
             return
         }
         showHorizontal = horizontal
         // An empty list is not refreshed.
         if (mDataList.size > 0) {
             notifyDataSetChanged()
         }
     }

    override  fun onViewAttachedToWindow(holder:RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Horizontal rows take the full span so each one fills the width. This cast assumes the
        // list uses a StaggeredGridLayoutManager.
        if (holder.itemViewType == 63) {
            val layoutParams: ViewGroup.LayoutParams? = holder.itemView.getLayoutParams()
            if (layoutParams != null) {
                (layoutParams as StaggeredGridLayoutManager.LayoutParams).setFullSpan(true)
            }
        }
    }

     override fun showLoading(apiType: String, visiable: Boolean) {
         (mOnRvLoadingListener ?: null)?.psShowLoading(apiType, visiable)
     }

     override fun errorMsg(msg: String?) {
         showToast(msg)
     }


     override fun onClick(position: Int, data: ShareRvBean, link: String) {
     }

    /**
     * Passes every argument to ProductBaseVH. It is the grid holder, and onBindViewHolder binds it
     * through setBaseProductData.
     */
    class MyVh(itemView: View, context: Context, mInternational: Currency, rvType: Int,  parameter1: String = "",
               activityType: String = "") : ProductBaseVH(
        itemView,
        context,
        mInternational,
        rvType,
        parameter1,
        activityType
    )


}
