/*
 * Lists the user's own products in one of two modes chosen by type. With type 0, a row can be
 * marked by a long press and then deleted or unmarked; any other type only opens products. Binding
 * hands each SelfProductBean to SelfProductVh2 and adds handlers that either clear a mark or open
 * the product page, logging a mode-specific event. Deletion itself is passed to the listener set
 * through setListener.
 */
package com.valrenor.shopsave.adapter.self

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.self.vh.SelfProductVh2
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils

/**
 * 个人-商品列表
 */
class SelfProRvAdapter(private val context: Context, private val type: Int) :
    BaseRvAdapter<SelfProductBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_adapter_self_pro, parent, false)
        return SelfProductVh2(
            context,
            type,
            v
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mDataList[position]
        val vh = holder as SelfProductVh2
        vh.setData(item)
        // A long press marks only this item, unmarking any other first. A press on an item that is
        // already marked returns early without a refresh, and returning true consumes the press.
        if (type == 0) {
            holder.itemView.setOnLongClickListener {
                if (item.isSelected) {
                    return@setOnLongClickListener true
                }
                mDataList.forEach {
                    it.isSelected = false
                }
                item.isSelected = true
                refreshData(0)
                return@setOnLongClickListener true
            }
        }
        // In type 0, a tap on a marked item only unmarks it. Both modes open the same product jump
        // and differ only in the ExposureBean adapterPosition (25 or 26) and the event name.
        holder.itemView.setSingleClickListener(block = {
            if (type == 0) {
                if (item.isSelected) {
                    item.isSelected = false
                    refreshData(0)
                    return@setSingleClickListener
                }
                JumpHelp.go(
                    Jump(null, 4, null, "40", null, null, "${item.productId}"),
                    context,
                    exposureBean = ExposureBean(adapterPosition = 25)
                )
                EventHelp.instance.logEvent(
                    context,
                    "self_collect_pro_click",
                    mapOf(
                        "vL1" to item.productId
                    )
                )
            } else {
                JumpHelp.go(
                    Jump(null, 4, null, "40", null, null, "${item.productId}"),
                    context,
                    exposureBean = ExposureBean(adapterPosition = 26)
                )
                EventHelp.instance.logEvent(
                    context,
                    "self_history_pro_click",
                    mapOf(
                        "vL1" to item.productId
                    )
                )
            }
        })
        // Removal is left to the listener, which receives type 0, the position captured at bind
        // time and the item; if no listener is set, the tap only logs the event.
        vh.tv_delete.setSingleClickListener {
            mItemTypeClickListener?.onClick(0, position, item)
            EventHelp.instance.logEvent(
                context,
                "self_collect_pro_delete",
                mapOf(
                    "vL1" to item.productId
                )
            )
        }
        // Refreshes just this row through changeOneData.
        vh.tv_cancel.setSingleClickListener {
            item.isSelected = false
            changeOneData(position, item)
        }
    }

    fun addData2(list: MutableList<SelfProductBean>?) {
        // w is half of the screen width left after three 4dp gaps; for a 1080px screen where 4dp
        // is 12px, that is (1080 - 36) / 2 = 522. A null list goes on to addData unchanged.
        val w = (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 4f) * 3) / 2
        list?.forEach {
            it.xHeight = w
        }
        addData(list)
    }

    interface ItemTypeClickListener {
        fun onClick(type: Int, position: Int, data: SelfProductBean)
    }

    private var mItemTypeClickListener: ItemTypeClickListener? = null

    fun setListener(l: ItemTypeClickListener) {
        mItemTypeClickListener = l
    }

    /**
     * Every position reports the same view type, so all rows use one holder kind.
     */
    override fun getItemViewType(position: Int): Int {
        return 57
    }
}
