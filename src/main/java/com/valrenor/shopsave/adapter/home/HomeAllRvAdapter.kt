/*
 * Builds a mixed home-style list in a RecyclerView. Each HomeBean's rvItemType picks both the
 * holder class and layout in onCreateViewHolder and the matching setData call in onBindViewHolder,
 * so the two when blocks must stay in step. Holders that extend BaseHomeVh also get the whole bean
 * and its position before their type-specific binding. The adapter can also start or stop animated
 * holders that are currently on screen, remove items by type, and record the positions of type-20
 * items as anchor points. When views attach, every type except 21 and 57 is set to span the full
 * width of a staggered grid.
 */
package com.valrenor.shopsave.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.vh.BaseHomeVh
import com.valrenor.shopsave.adapter.vh.Model10Vh
import com.valrenor.shopsave.adapter.vh.Model11Vh
import com.valrenor.shopsave.adapter.vh.Model12Vh
import com.valrenor.shopsave.adapter.vh.Model13Vh
import com.valrenor.shopsave.adapter.vh.Model14Vh
import com.valrenor.shopsave.adapter.vh.Model17Vh
import com.valrenor.shopsave.adapter.vh.Model1Vh
import com.valrenor.shopsave.adapter.vh.Model20Vh
import com.valrenor.shopsave.adapter.vh.Model21Vh
import com.valrenor.shopsave.adapter.vh.Model23Vh
import com.valrenor.shopsave.adapter.vh.Model26Vh
import com.valrenor.shopsave.adapter.vh.Model27Vh
import com.valrenor.shopsave.adapter.vh.Model28Vh
import com.valrenor.shopsave.adapter.vh.Model29Vh
import com.valrenor.shopsave.adapter.vh.Model2Vh
import com.valrenor.shopsave.adapter.vh.Model30Vh
import com.valrenor.shopsave.adapter.vh.Model31Vh
import com.valrenor.shopsave.adapter.vh.Model3Vh
import com.valrenor.shopsave.adapter.vh.Model4Vh
import com.valrenor.shopsave.adapter.vh.Model5Vh
import com.valrenor.shopsave.adapter.vh.Model6Vh
import com.valrenor.shopsave.adapter.vh.Model7Vh
import com.valrenor.shopsave.adapter.vh.Model8Vh
import com.valrenor.shopsave.adapter.vh.MoreToLoveVh
import com.valrenor.shopsave.adapter.vh.ProductVh
import com.valrenor.shopsave.adapter.vh.SelfCartLocalVh
import com.valrenor.shopsave.adapter.vh.SelfCartNoDatalVh
import com.valrenor.shopsave.adapter.vh.SelfCartProductVh
import com.valrenor.shopsave.adapter.vh.SelfProductVh
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeRvAnchorPointBean

/**
 * type and transferField only reach the holders built for view type 50; type alone also reaches
 * type 57.
 */
class HomeAllRvAdapter (

        private val context: Context,
        private val type:Int = 0,
        private val transferField: JSONObject? = null


): BaseRvAdapter<HomeBean>() {

    /**
     * Stays null until setOnHomeAllListener runs. Types 31 and 50 read it at bind time, so holders
     * bound before the setter keep null until they are bound again.
     */
    private var mOnHomeAllListener: OnHomeAllListener? = null


    /**
     * The same numbers key onBindViewHolder. A type not listed here, such as 45, falls to the else
     * branch and gets a MoreToLoveVh. onBindViewHolder has no branch for 45, so that holder's
     * setData is never called.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            20 -> {

                MoreToLoveVh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_mtl, parent, false))
            }
            21 -> {
                ProductVh(context, LayoutInflater.from(context).inflate(R.layout.item_rv_commodity3, parent, false))

            }
            61 -> {
                Model14Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_14, parent, false))

            }

            31 -> {
                Model1Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_1, parent, false))

            }
            32 -> {
                Model2Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_2, parent, false))

            }
            33 -> {
                Model3Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_3, parent, false))

            }
            34 -> {
                Model4Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_4, parent, false))

            }
            35 -> {
                Model5Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_5, parent, false))

            }
            36 -> {
                 Model6Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_6, parent, false))

            }
            37 -> {
                 // Types 37 and 38 inflate the same layout but wrap it in different holder
                 // classes.
                 Model7Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_7and8, parent, false))

            }
            38 -> {
                Model8Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_7and8, parent, false))

            }

            40 -> {
                 Model10Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_10, parent, false))

            }
            41 -> {
                 Model11Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_11, parent, false))

            }
            42 -> {
                Model12Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_12, parent, false))

            }
            43 -> {
                Model13Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_13, parent, false))

            }
            44 -> {
                Model17Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_17, parent, false))

            }

            46 -> {
                Model20Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_20, parent, false))

            }
            47 -> {
                Model21Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_21, parent, false))

            }
            48 -> {
                Model23Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_23, parent, false))

            }
            49 -> {
                SelfCartLocalVh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_self_local, parent, false))

            }
            50 -> {
                // This is the only holder given both constructor extras, type and transferField.
                SelfCartProductVh(context, LayoutInflater.from(context).inflate(R.layout.item_rv_self_cart_product, parent, false),type,transferField)

            }
            51 -> {
                SelfCartNoDatalVh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_self_cart_no_data, parent, false))

            }

            52 -> {
                Model26Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_26, parent, false))

            }
            53 -> {
                Model27Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_27, parent, false))

            }
            54 -> {
                Model28Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_28, parent, false))

            }
            55 -> {
                Model29Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_29, parent, false))

            }
            56 -> {
                Model30Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_30, parent, false))

            }


            57 -> {
                SelfProductVh(context, LayoutInflater.from(context).inflate(R.layout.item_self_rv_product, parent, false),type)

            }
            58 -> {
                Model31Vh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_home_model_31, parent, false))

            }



            else -> {
                MoreToLoveVh(context, LayoutInflater.from(context).inflate(R.layout.layout_rv_vh_mtl, parent, false))

            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // mDataList comes from BaseRvAdapter. position is assumed to be in range for it.
        val bean = mDataList.get(position)


        // This generic binding runs before the type-specific setData below, so that setData can
        // rely on the bean already being set.
        if(holder is BaseHomeVh){
            holder.setHomeBean(bean,position)
        }


        // Each cast depends on onCreateViewHolder having built the matching class for the same
        // type; a mismatch throws ClassCastException. Types 20, 49 and 51 bind with no arguments.
        // Types 21, 36 and 57 get one field of the bean instead of the bean itself.
        when (holder.getItemViewType()) {
            20 -> {
                (holder as MoreToLoveVh).setData()
            }
            21 -> {
                (holder as ProductVh).setData(bean.myProduct)

            }
            61 -> {
                (holder as Model14Vh).setData(bean)

            }
            31 -> {

                (holder as Model1Vh).setData(bean,mOnHomeAllListener)
            }

            32 -> {
                (holder as Model2Vh).setData(bean)

            }
            33 -> {
                (holder as Model3Vh).setData(bean)
            }
            34 -> {
                (holder as Model4Vh).setData(bean)

            }

            35 -> {
                (holder as Model5Vh).setData(bean)

            }
            36 -> {
                (holder as Model6Vh).setData(bean.store)

            }
            37 -> {
                (holder as Model7Vh).setData(bean)

            }
            38 -> {
                (holder as Model8Vh).setData(bean)

            }

            40 -> {
                (holder as Model10Vh).setData(bean)

            }
            41 -> {
                (holder as Model11Vh).setData(bean)

            }
            42 -> {
                (holder as Model12Vh).setData(bean)

            }
            43 -> {
                (holder as Model13Vh).setData(bean)

            }
            44 -> {
                (holder as Model17Vh).setData(bean)

            }

            46 -> {
                (holder as Model20Vh).setData(bean)

            }
            47 -> {
                (holder as Model21Vh).setData(bean)

            }
            48 -> {
                (holder as Model23Vh).setData(bean)

            }
            49 -> {
                (holder as SelfCartLocalVh).setData()

            }
            // Only the listener is passed here; no bean reaches this holder through this call.
            50 -> {
                (holder as SelfCartProductVh).setData( mOnHomeAllListener)

            }
            51 -> {
                (holder as SelfCartNoDatalVh).setData()

            }



            52 -> {
                (holder as Model26Vh).setData(bean)

            }
            53 -> {
                (holder as Model27Vh).setData(bean)

            }
            54 -> {
                (holder as Model28Vh).setData(bean)

            }
            55 -> {
                (holder as Model29Vh).setData(bean)

            }
            56 -> {
                (holder as Model30Vh).setData(bean)

            }
            57 -> {
                (holder as SelfProductVh).setData(bean.selfProduct)

            }

            58 -> {
                (holder as Model31Vh).setData(bean)

            }



        }
    }

    /**
     * The bean itself carries its view type, so reordering or removing beans keeps each type with
     * its data.
     */
    override fun getItemViewType(position: Int): Int {
        return mDataList[position].rvItemType
    }

    /**
     * Filled by caculateMoreToLoveIndex and returned as the same instance by both accessors. A
     * later recalculation therefore changes the list that earlier callers still hold.
     */
    private var mAnchorPointList: MutableList<HomeRvAnchorPointBean> = mutableListOf()





    /**
     * start 0 starts animation and any other value stops it. Only positions whose holder is
     * currently attached are affected, so holders created later start in their own default state.
     */
    fun changeAutoViewStatus(start: Int) {
        // 0表示开始  1表示停止
        mDataList.forEachIndexed { index, bean ->

            if (bean.rvItemType == 31) {
                // This returns null for positions with no current holder, and the whole call is
                // null when mRecyclerView is unset. Both cases fail the is-check below and are
                // skipped.
                val holder = mRecyclerView?.findViewHolderForAdapterPosition(index)
                if (holder is Model1Vh) {
                    if (start == 0) {
                        holder.banner.startAutoPlay()
                    } else {
                        holder.banner.stopAutoPlay()
                    }
                }
            }

            if (bean.rvItemType == 40) {
                val holder = mRecyclerView?.findViewHolderForAdapterPosition(index)
                // vf is driven with startFlipping and stopFlipping.
                if (holder is Model10Vh) {
                    if (start == 0) {
                        holder.vf.startFlipping()
                    } else {
                        holder.vf.stopFlipping()
                    }
                }
            }

            // These three types are reached through the shared BaseHomeVh method rather than a
            // concrete class, so their holders must extend BaseHomeVh to be affected.
            if (bean.rvItemType == 41 || bean.rvItemType == 52  || bean.rvItemType == 54) {
                val holder = mRecyclerView?.findViewHolderForAdapterPosition(index)
                if (holder is BaseHomeVh) {
                    if (start == 0) {
                        holder.changeAnimaStatus(true)
                    } else {
                        holder.changeAnimaStatus(false)
                    }
                }
            }
        }
    }


    /**
     * With isOpposite false it removes items whose type is in myType; with true it keeps only
     * those. Example with types [31, 20, 21, 21]: arrayOf(21) leaves [31, 20], and the same call
     * with isOpposite leaves [21, 21]. An empty myType with isOpposite removes everything.
     */
    fun clearItemByType(myType: Array<Int>, isOpposite: Boolean = false) {
        var isChange = false
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list inside a for-each would raise.
        val iterator = mDataList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (isOpposite) {
                if (!myType.contains(next.rvItemType)) {
                    iterator.remove()
                    isChange = true
                }
            } else {
                if (myType.contains(next.rvItemType)) {
                    iterator.remove()
                    isChange = true
                }
            }
        }
        // The full refresh is skipped when nothing was removed. mAnchorPointList is not recomputed
        // here, so stored positions can be stale until caculateMoreToLoveIndex runs again.
        if (isChange) {
            notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the anchor list from scratch, pairing each type-20 item's index with its
     * xitemTitle. For types [31, 20, 21, 20] it yields anchors at indices 1 and 3.
     */
    fun caculateMoreToLoveIndex(): List<HomeRvAnchorPointBean> {
        mAnchorPointList.clear()
        mDataList.forEachIndexed { index, bean ->
            if (bean.rvItemType == 20) {
                mAnchorPointList.add(HomeRvAnchorPointBean(index, bean.xitemTitle))
            }
        }
        return mAnchorPointList
    }

    /**
     * Returns the last computed list without recalculating; it is empty before the first
     * caculateMoreToLoveIndex call.
     */
    fun getAnchorPoint(): MutableList<HomeRvAnchorPointBean> {
        return mAnchorPointList
    }


    fun setOnHomeAllListener(listener: OnHomeAllListener) {
        mOnHomeAllListener = listener
    }


    /**
     * Passed into Model1Vh and SelfCartProductVh when they are bound.
     */
    interface OnHomeAllListener {
        fun error(msg: String)
    }



    /**
     * Restores visibility that onViewDetachedFromWindow hid, so reused views show again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.itemView.visibility = View.VISIBLE
        // Types 21 and 57 keep single-column cells; every other type spans all columns. The cast
        // needs a StaggeredGridLayoutManager and throws under any other layout manager when params
        // are present.
        if (!(holder.itemViewType == 21 || holder.itemViewType == 57)) {
            val layoutParams = holder.itemView.layoutParams
            layoutParams?.let {
                (it as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Hides the view while detached; the next attach sets it back to VISIBLE.
        holder.itemView.visibility = View.INVISIBLE
    }


}
