/*
 * Base RecyclerView adapter that keeps its items in mDataList and attaches click and long-click
 * callbacks to each item view. Its edit methods each change mDataList and then make the matching
 * notify call. The adapter holds its RecyclerView between attach and detach, so edits can first
 * set the item animator's change duration; while detached, that step is skipped. Subclasses create
 * and fill the view holders, and the click handling runs only if their onBindViewHolder calls this
 * one.
 */
package com.valrenor.shopsave.base

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.others.old.base.CommonApplication

/**
 * Recycler通用适配器
 */
abstract class BaseRvAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mOnItemClickListener: OnItemClickListener<T>? = null
    var mOnItemLongClickListener: OnItemLongClickListener<T>? = null
    var mOnRvLoadingListener: OnRvLoadingListener? = null
    var mRecyclerView: RecyclerView? = null

    var mDataList: MutableList<T> = mutableListOf() //数据list

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //点击
        mOnItemClickListener?.let { itemClick ->
            holder.itemView.setSingleClickListener() {
                itemClick.baseRvItemClick(position, mDataList[position])
            }
        }
        //长按点击
        holder.itemView.setOnLongClickListener {
            mOnItemLongClickListener?.let {
                it.baseRvItemLongClick(position, mDataList[position])
            }
            true
        }
    }

    override fun getItemCount(): Int = mDataList.size


    interface OnItemClickListener<T> {
        fun baseRvItemClick(position: Int, data: T)
    }

    interface OnItemLongClickListener<T> {
        fun baseRvItemLongClick(position: Int, data: T)
    }

    interface OnRvLoadingListener {
        fun psShowLoading(apiType: String, visiable: Boolean)
        fun psShowErrorMsg(apiType: String, code: Int, msg: String)
    }

     fun showToast(mess: String, duration: Int = Toast.LENGTH_SHORT){
        // Reuses the one shared CommonApplication toast by replacing its text and duration. It
        // returns silently if that toast is null.
        val tempToast = CommonApplication.toast
        if (tempToast==null){
            return
        }
        tempToast.setText(mess)
        tempToast.setDuration(duration)
        tempToast.show()
    }



    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }


    /**
     * 设置添加数据时的动画长度
     */
    private fun setAnimatorDuration(duration: Long = 255) {
        // The default 255 ms applies to every edit method except changeOneData and refreshData,
        // which take a caller value.
        mRecyclerView?.itemAnimator?.changeDuration = duration
    }

    /**
     * 添加头部数据
     */
    open fun addHeadData(newList: List<T>) {
        setAnimatorDuration()
        // Inserting at index 0 shifts every existing item, so the whole data set is reported
        // changed instead of a range.
        mDataList.addAll(0, newList)
        notifyDataSetChanged()

    }


    /**
     * 在指定位置添加数据
     */
    open fun addMiddleData(position: Int, newList: List<T>) {
        setAnimatorDuration()
        mDataList.addAll(position, newList)
        notifyItemRangeInserted(position, newList.size)

    }


    /**
     * 在指定位置添加一条数据
     */
    open fun addOneMiddleData(position: Int, data: T) {
        setAnimatorDuration()
        mDataList.add(position, data)
        notifyItemInserted(position)
        // Rows from position to the end moved down one, so they are rebound to pick up their new
        // positions. For example, inserting at 2 into 5 items gives size 6 and refreshes the 4
        // rows at 2 through 5.
        notifyItemRangeChanged(position, mDataList.size - position)
    }

    /**
     * 在末尾添加数据，更新ui
     */
    open fun addData(newList: List<T>?) {
        if (newList == null) return
        setAnimatorDuration()
        // Size is read before adding. With 3 items and 2 new ones, the insert is reported at index
        // 3 with count 2.
        val currentIndex = mDataList.size
        mDataList.addAll(newList)
        notifyItemRangeInserted(currentIndex, newList.size)
    }

    /**
     * 添加一条数据
     */
    open fun addOneData(data: T) {
        setAnimatorDuration()
        val currentIndex = mDataList.size
        mDataList.add(data)
        notifyItemInserted(currentIndex)
    }

    /**
     * 只更新某一个item的数据
     */
    open fun changeOneData(position: Int, bean: T? = null, animatorDuration: Long = 255) {
        if (position < 0) return
        setAnimatorDuration(animatorDuration)
        // With no bean, the row is only redrawn from its existing data.
        bean?.let {
            mDataList[position] = it
        }
        notifyItemChanged(position)
    }

    /**
     * 清除所有数据
     */
    open fun clearAll() {
        // An empty list returns without any notify call.
        if (mDataList.size > 0) {
            setAnimatorDuration()
            mDataList.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * 刷新全部item
     */
    fun refreshData(animatorDuration: Long = 255) {
        setAnimatorDuration(animatorDuration)
        // With items, a range change over all of them lets the animator run. An empty list falls
        // back to a full data set change.
        if (mDataList.size > 0) {
            notifyItemRangeChanged(0, mDataList.size)
        } else {
            notifyDataSetChanged()
        }

    }

    /**
     * 删除数据
     */
    fun clearOneData(position: Int = mDataList.size - 1) {
        // By default the last item is removed. Later rows are then rebound: removing index 1 from
        // 4 items leaves 3 and refreshes rows 1 and 2.
        setAnimatorDuration()
        mDataList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, mDataList.size - position)
    }


    /**
     * item点击监听
     */
    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        mOnItemClickListener = listener
    }

    /**
     * item长按监听
     */
    fun setOnItemLongClickListener(listener: OnItemLongClickListener<T>) {
        mOnItemLongClickListener = listener
    }

    /**
     * 加载状态监听
     */
    fun setRvLoadingListener(listener: OnRvLoadingListener) {
        mOnRvLoadingListener = listener
    }



}
