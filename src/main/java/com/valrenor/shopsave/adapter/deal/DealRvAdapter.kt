/*
 * Shows a list that mixes deal cards with inserted modules. Each DealModuleRecord holds either a
 * deal or, when deal is null, a module. addDataByStyle stores loaded deals in originalDataList,
 * shows them, and then calls addModuleData to splice in the last HomeBean's modules by show_index.
 * setIsHorizontal rebuilds the shown list from originalDataList, so view types and layouts follow
 * the new mode. The isShowed flag on each ContentData marks a module as inserted, and it is reset
 * whenever modules are removed or the data is cleared.
 */
package com.valrenor.shopsave.adapter.deal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.deal.vh.DealListVh
import com.valrenor.shopsave.adapter.vh.Model19VhData
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.DealModuleRecord
import com.valrenor.shopsave.bean.HomeBean

/**
 * Deal列表适配器
 */
class DealRvAdapter(
    private val context: Context,
    private val rvType: Int,
    private val enableSwipeRight: Boolean = false,
    private val needShowLine: Boolean = false,
    private var isHorizontal: Boolean = false,
    private var region: Int = 0,
    private var mID: Long = 0L,
    private var mCode: String = ""
) :
    BaseRvAdapter<DealModuleRecord>() {


    companion object {
        private const val ITEM_TYPE_DEAL = 0
        private const val ITEM_TYPE_MODULE = 1 //19样式模块
        private const val ITEM_TYPE_MODULE_HORIZONTAL = 2
    }

    /**
     * Handed to each deal holder at bind time, so a listener set later reaches only rows bound
     * afterwards.
     */
    private var mOnDealRvListener: OnDealRvListener? = null

    /** 原始deal数据，单双列切换时用来重新加载 */
    private val originalDataList: MutableList<DealModuleRecord> = ArrayList()
    /**
     * Last payload given to addModuleData, kept so modules can be placed again after each load or
     * layout switch.
     */
    private var originalModule: HomeBean? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_MODULE) {
            Model19VhData(
                context,
                LayoutInflater.from(parent.context).inflate(R.layout.item_rv_module_19,
                    parent,
                    false)
            )
        } else {
            // The swipe layout takes priority over isHorizontal. Holders capture isHorizontal when
            // created, and a layout switch also changes the deal view type, so holders of the old
            // type are not rebound.
            val viewholder = if (enableSwipeRight) {
                //左滑
                DealListVh(
                    context,
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_deal_list_left_slide, parent, false),
                    rvType = rvType,
                    region = region,
                    mID = mID,
                    mCode = mCode
                )
            } else if (isHorizontal) {
                DealListVh(
                    context,
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_deal_list, parent, false),
                    rvType = rvType,
                    isHorizontal = isHorizontal,
                    region = region,
                    mID = mID,
                    mCode = mCode
                )
            } else {
                DealListVh(
                    context,
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_deal_list_2, parent, false),
                    rvType = rvType,
                    isHorizontal = isHorizontal,
                    region = region,
                    mID = mID,
                    mCode = mCode
                )
            }

            viewholder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Both deal view types bind alike, and needShowLine is passed for both needShow and
            // needShowLine.
            ITEM_TYPE_DEAL, ITEM_TYPE_MODULE_HORIZONTAL -> {
                val bean = mDataList[position]
                holder as DealListVh
                holder.setData(position,
                    bean.deal,
                    needShow = needShowLine,
                    needShowLine = needShowLine,
                    mOnDealRvListener = mOnDealRvListener)
            }
            ITEM_TYPE_MODULE -> {
                val bean = mDataList[position]
                holder as Model19VhData
                holder.setData(bean.module)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Deal rows get ITEM_TYPE_DEAL in horizontal mode and ITEM_TYPE_MODULE_HORIZONTAL
        // otherwise, so every deal row's view type changes with the mode.
        return if (mDataList[position].deal == null) {
            //19模块
            ITEM_TYPE_MODULE
        } else {
            if (isHorizontal) {
                ITEM_TYPE_DEAL
            } else {
                ITEM_TYPE_MODULE_HORIZONTAL
            }
        }
    }

    /**
     * 单列样式或左滑样式时占满整行
     * @param holder ViewHolder
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The cast requires a StaggeredGridLayoutManager. Horizontal-mode deal rows and all swipe
        // rows span every column.
        if (holder.itemViewType == ITEM_TYPE_DEAL || enableSwipeRight) {
            val lp = holder.itemView.layoutParams
            if (lp != null) {
                lp as StaggeredGridLayoutManager.LayoutParams
                lp.isFullSpan = true
            }
        }
    }


    /**
     * 清除deal和module的数据
     */
    fun clearDealAndModuleData() {
        // Resetting the flags lets the retained payload's modules be inserted again on the next
        // load; originalModule itself is kept.
        clearAll()
        originalDataList.clear()
        //清空模块展示的标记
        originalModule?.homeModelVo?.contentData?.forEach {
            it.isShowed = false
        }
    }

    /**
     * 更新视图样式，单双列
     * @param horizontal Boolean
     */
    fun setIsHorizontal(horizontal: Boolean) {
        if (this.isHorizontal == horizontal) {
            return
        }
        this.isHorizontal = horizontal
        addDataByStyle(originalDataList, true)
    }

    //-------------------------------------------------------------------------
    //逻辑方法
    //-------------------------------------------------------------------------
    /**
     * 把特别的模块数据通过show_index插入到deal数据中
     * @param data HomeBean?
     */
    fun addModuleData(data: HomeBean?) {
        originalModule = data

        // Horizontal mode shows no modules. Inserted module rows are removed here, and their flags
        // are reset below so they can return after switching back.
        if (isHorizontal) {
            //横列，移除整理module数据
            val ite = mDataList.iterator()
            while (ite.hasNext()) {
                val moduleData = ite.next()
                if (null != moduleData.module) {
                    ite.remove()
                }
            }
            notifyDataSetChanged()
        }
        val list: List<ContentData>? = data?.homeModelVo?.contentData
        // Modules are placed only once rows exist; with an empty list nothing is inserted and no
        // flags change.
        if (!list.isNullOrEmpty() && itemCount > 0) {
            for (item in list) {
                if (isHorizontal) {
                    item.isShowed = false
                } else {
                    //避免重复添加模块数据，并且判断当前模块show_index索引在不在当前的dealList里面
                    if (item.show_index < itemCount && !item.isShowed) {
                        item.isShowed = true
                        //模块展示索引可能不正常（0），此时添加到第一个
                        var position: Int = item.show_index - 1
                        if (position < 0) {
                            position = 0
                        }
                        addOneMiddleData(position, DealModuleRecord(module = item))
                    }
                }
            }
        }

    }


    /**
     * 单双列展示有不同的布局，所以要跟随着单双列的切换，来对数据结构做相应的处理
     * @param newList List<DealModuleRecord> 新数据
     * @param onlyChangeStyle Boolean  为true的时候表示切换视图，清空后重新加入原始的deal数据
     */
    fun addDataByStyle(newList: List<DealModuleRecord>?, onlyChangeStyle: Boolean = false) {
        if (newList.isNullOrEmpty()) {
            return
        }
        // A style switch clears the shown rows and reloads the stored deals without storing them
        // again. A normal load appends the new page both to originalDataList and to the shown
        // rows. Modules are placed afterwards either way, and isShowed stops already inserted ones
        // from being added twice.
        if (onlyChangeStyle) {
            this.clearAll()
        } else {
            originalDataList.addAll(newList)
        }
        addData(newList)
        addModuleData(originalModule)
    }

    //-------------------------------------------
    // 对deal处理后的事件回调
    //-------------------------------------------
    interface OnDealRvListener {
        /**
         * deal被删除
         * @param position Int
         * @param data DeaRecord?
         */
        fun OnDealDelect(position: Int, data: DeaRecord?)
    }

    fun setOnDealRvListener(listener: OnDealRvListener) {
        mOnDealRvListener = listener
    }
}
