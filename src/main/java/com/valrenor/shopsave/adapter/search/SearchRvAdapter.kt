/*
 * Adapts a mixed list of search results for a RecyclerView, picking a row holder from each
 * SearchBean's xItemType: store rows (1), deal rows (2) and product rows (59 and 60). Callers add
 * pages through addData2, which stores the current search text and sets product row heights before
 * appending, and they can later drop or count rows of chosen types. The search text and the deal
 * listener are shared by every bound row, so a new value also reaches rows already in the list
 * when they are next bound. Store and deal rows are stretched across the full span when attached,
 * so the list needs a staggered grid layout manager.
 */
package com.valrenor.shopsave.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.deal.vh.DealListVh
import com.valrenor.shopsave.adapter.product.list.ProductBaseVH
import com.valrenor.shopsave.adapter.store.vh.StroeSearchVh
import com.valrenor.shopsave.adapter.vh.SelfProductVh
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.SearchBean
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils

class SearchRvAdapter(private val context: Context) :
    BaseRvAdapter<SearchBean>() {
    /**
     * Currency read once at construction and handed to every ProductVh.
     */
    private val mInternational: Currency = AppRuntimeCache.getInstance().getCurrency(context)
    /**
     * Width of one cell in a two-column grid with three 4dp gaps; e.g. a 1080px screen at density
     * 3 gives (1080 - 12 * 3) / 2 = 522px, which addData2 later uses as the product row height.
     */
    private val itemWidth =
        (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 4f) * 3) / 2


    companion object {
        const val SEARCH_STORE = 1
        const val SEARCH_DEAL = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            SEARCH_STORE -> {
                holder  =  StroeSearchVh(
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_alderel_list_search_home, parent, false), context, 2
                )
            }
            SEARCH_DEAL -> {
                holder  = DealListVh(
                    context,
                    LayoutInflater.from(context).inflate(R.layout.item_rv_deal_list_search, parent, false),
                    true
                )
            }

            // self-run product grid item
            59 -> {
                holder =
                    SelfProductVh(context, LayoutInflater.from(context) .inflate(R.layout.item_self_rv_product, parent, false),1)
            }

            // waterfall product item
            60 -> {
                holder  = ProductVh(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_rv_commodity3, parent, false), context,mInternational, 6
                )
            }
            else -> {
                holder  = ProductVh(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_rv_commodity3, parent, false), context,mInternational, 6
                )
            }
        }
        return holder
    }


    private var mOnSearchListener: OnSearchListener? = null
    /**
     * Latest search text from addData2, passed to every row on bind; empty until the first call.
     */
    private var mSearchInfo = ""


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        when (holder.itemViewType) {
            SEARCH_STORE -> {
                val vh = holder as StroeSearchVh
                vh.setData(bean.alderelStoreBean, mSearchInfo)
            }
            SEARCH_DEAL -> {
                val vh = holder as DealListVh
                // Only deal rows receive the listener, so it must be set before these rows bind to
                // have any effect.
                vh.setData(position, bean.deaRecord, false, true, listener = mOnSearchListener, searchInfo = mSearchInfo)
            }
            59 -> {
                val vh = holder as SelfProductVh
                vh.setData(bean.selfProductBean, mSearchInfo)
            }

            60 -> {
                val vh = holder as ProductVh
                vh.setBaseProductData(bean.productBean, searchInfo = mSearchInfo)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mDataList[position].xItemType
    }

    interface OnSearchListener {
        fun OnDealSearch()
    }

    fun setOnSearchListener(listener: OnSearchListener) {
        mOnSearchListener = listener
    }

    /**
     * Before appending, sets xHeight to the grid cell width on beans of types 59 and 60; a bean
     * whose product field is null is left untouched.
     */
    fun addData2(newList: MutableList<SearchBean>, searchInfo: String) {
        mSearchInfo = searchInfo
        newList.forEach {
            if (it.xItemType == 60) {
                it.productBean?.xHeight = itemWidth
            }
            if (it.xItemType == 59) {
                it.selfProductBean?.xHeight = itemWidth
            }
        }
        addData(newList)
    }

    fun clearItemByType(myType: Array<Int>) {
        var has = false
        // Removing through the iterator lets rows be dropped while the list is walked; the adapter
        // is refreshed only when at least one row matched, so an empty type array changes nothing.
        val it = mDataList.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if (next.xItemType in myType) {
                it.remove()
                has = true
            }
        }
        if(has) notifyDataSetChanged()
    }

    fun getSizeByItemType(myType: Array<Int>): Int {
        var ret = 0
        mDataList.forEach {
            if (it.xItemType in myType) {
                ret ++
            }
        }
        return ret
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The cast below assumes a StaggeredGridLayoutManager, whose params let store and deal
        // rows span all columns.
        if (holder.itemViewType == SEARCH_STORE || holder.itemViewType == SEARCH_DEAL) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams != null) {
                val lp = layoutParams as StaggeredGridLayoutManager.LayoutParams
                lp.isFullSpan = true
            }
        }
    }
    class ProductVh(itemView: View, context: Context, mInternational: Currency, rvType: Int,
                    parameter1:String = ""): ProductBaseVH(itemView, context, mInternational, rvType, parameter1) {



    }
}
