/*
 * Keeps a mutable list of rows for a RecyclerView and offers add, insert, remove, update and clear
 * operations. Each of them changes the list first and then sends the matching notify call, so the
 * view animates the change. The attached RecyclerView is held between onAttachedToRecyclerView and
 * onDetachedFromRecyclerView. While it is null, setAnimationDuration, which every mutator calls,
 * does nothing. Subclasses create the view holders. When they call super.onBindViewHolder, each
 * row gets its click and long click listeners. showToast reuses a shared Toast held by the
 * application.
 */
package adapter.base

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.utils.others.old.base.CommonApplication
import com.valrenor.shopsave.utils.help.setSingleClickListener

abstract class BaseListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by onAttachedToRecyclerView and cleared by onDetachedFromRecyclerView; it is only read
     * to reach the item animator.
     */
    var recyclerView: RecyclerView? = null //父控件
    @JvmField protected var itemClickListener: OnItemClickListener<T>? = null
    @JvmField protected var resultListener: ResultListener? = null //网络请求状态监听
    /**
     * getItemCount and every mutator read this list. Code that replaces or edits it directly must
     * send its own notify call.
     */
    var items: MutableList<T> = ArrayList<T>() // 数据

    interface OnItemClickListener<T> {
        fun onItemClick(position: Int, item: T)
    }

    interface ResultListener {
        /**
         * 请求成功
         */
        fun onRequestSucceeded(api: String, hasContent: Boolean)

        /**
         * 请求失败
         */
        fun onRequestFailed(api: String, status: Int, msg: String)
    }

    fun setItemClickListener(listener: OnItemClickListener<T>) {
        this.itemClickListener = listener
    }

    fun setResultListener(listener: ResultListener) {
        this.resultListener = listener
    }
/*-----------------------------------动画相关(开始)---------------------------------*/
    /**
     * 设置动画持续时间
     */
    fun setAnimationDuration(duration: Long = 255L) {
        // Only the change-animation duration is set. Nothing happens when the adapter is detached
        // or the RecyclerView has no item animator.
        recyclerView?.itemAnimator?.changeDuration = duration
    }

/*-----------------------------------动画相关(结束)---------------------------------*/

/*-----------------------------------刷新数据相关(开始)---------------------------------*/
    /**
     * 添加到集合末尾
     */
    open fun addAll(list: List<T>?) {
        // A null list is ignored and sends no notification.
        if (list == null) return
        setAnimationDuration()
        // The new rows start at the old size, e.g. 5 rows plus 3 new gives
        // notifyItemRangeInserted(5, 3).
        val lastIndex = items.size
        items.addAll(list)
        notifyItemRangeInserted(lastIndex, list.size)
    }

    /**
     * 新增item 到集合前
     */
    open fun addAllFirst(newList: List<T>) {
        setAnimationDuration()
        items.addAll(0, newList)
        // Every row is rebound here, not just the inserted range.
        notifyDataSetChanged()
    }

    /**
     * 插入集合到集合指定位置
     * position 指定位置
     * newList 需要插入的数据
     */
    open fun insertAll(position: Int, newList: List<T>) {
        setAnimationDuration()
        // position must lie in 0..items.size, or addAll throws IndexOutOfBoundsException before
        // any notification.
        items.addAll(position, newList)
        notifyItemRangeInserted(position, newList.size)
    }

    /**
     * 添加新的item
     * newT 新item
     */
    open fun addItem(newT: T) {
        setAnimationDuration()
        val lastIndex = items.size
        items.add(newT)
        notifyItemInserted(lastIndex)
    }

    /**
     * 删除指定item
     * position 删除位置
     */
    fun removeItem(position: Int = items.size - 1, changedCount: Int = -1) {
        // By default the last row is removed, so calling this on an empty list throws at removeAt.
        setAnimationDuration()
        items.removeAt(position)
        notifyItemRemoved(position)
        // With -1 the rows from position to the end are rebound, e.g. removing index 2 of 6 leaves
        // 5 and rebinds 3 rows from 2. Any other value rebinds the first changedCount rows.
        if (changedCount == -1) {
            notifyItemRangeChanged(position, items.size - position)
        } else {
            notifyItemRangeChanged(0, changedCount)
        }
    }

    /**
     * 插入item到集合中指定位置
     * position 指定位置
     * newT 插入item
     */
    open fun insertItem(position: Int, newT: T) {
        setAnimationDuration()
        items.add(position, newT)
        // The insert is announced and then the rows from it on are rebound, because their
        // positions have shifted.
        if (position == 0) {
            notifyItemInserted(0)
            notifyItemRangeChanged(0, items.size)
        } else {
            notifyItemInserted(position)
            notifyItemRangeChanged(position, items.size - position)
        }
    }

    /**
     * 更新item 数据
     * position 更新位置
     * newT 新item
     * duration 动画时间
     */
    open fun updateItem(position: Int, newT: T? = null, duration: Long = 255L) {
        // A negative position is ignored. With a null newT the row is only rebound with its
        // current data.
        if (position < 0) return
        setAnimationDuration(duration)
        if (newT != null) {
            items[position] = newT
        }
        notifyItemChanged(position)
    }

    /**
     * 刷新全部数据
     */
    fun refreshAll(duration: Long) {
        setAnimationDuration(duration)
        // A non-empty list gets an animated range change over every row; an empty one falls back
        // to notifyDataSetChanged.
        if (items.size > 0) {
            notifyItemRangeChanged(0, items.size)
        } else notifyDataSetChanged()
    }

    /**
     * 清除全部数据
     */
    open fun clearItems() {
        // An already empty list sends no notification.
        if (items.size > 0) {
            setAnimationDuration()
            items.clear()
            notifyDataSetChanged()
        }
    }
/*-----------------------------------刷新数据相关(结束)---------------------------------*/

    /*---------------------------------基本方法(开始)------------------------------------*/

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener present at bind time is captured, so one set later applies only to rows
        // bound after that. The click passes the position of this bind.
        val listener = itemClickListener
        if (listener != null) {
            holder.itemView.setSingleClickListener {
                listener.onItemClick(position, items[position])
            }
        }
        // The long click listener is installed on every bind, whether or not an item click
        // listener is set.
        holder.itemView.setOnLongClickListener(ItemLongClickListener(this, position))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }
    /*---------------------------------基本方法(结束)------------------------------------*/

    /**
     * Toast 提示
     */
    fun showToast(msg: String, duration: Int = Toast.LENGTH_SHORT) {
        // Nothing is shown while the shared Toast is null. Otherwise its text and duration are
        // overwritten on each call.
        val toast: Toast = CommonApplication.toast ?: return
        toast.setText(msg)
        toast.setDuration(duration)
        toast.show()
    }
}
