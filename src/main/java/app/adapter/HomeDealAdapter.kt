/*
 * Feeds a RecyclerView with a mix of deal rows and content-ad image tiles, all drawn from the base
 * adapter's one item list. Deal pages arrive through updateRecords, which then calls applyHomeBean
 * to place the stored HomeBean's content entries into the list at their show_index. Each entry's
 * isShowed flag makes sure it is inserted only once. getItemViewType picks the row type from
 * whether an item has a deal and from isEditMode, and onCreateViewHolder picks the layout.
 * resetShowState clears the list and the flags, so the next applyHomeBean call inserts the content
 * again.
 */
package app.adapter

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.deal.DealViewHolder
import app.home.holder.ContentTrackClick
import app.home.holder.ImageGridHolder
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.DealModuleRecord
import com.valrenor.shopsave.bean.HomeBean
import image.ImageLoader2
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * 首页/优惠列表 RecyclerView 适配器
 *
 * 负责：
 * - 管理优惠记录列表（records）与内容广告数据的混合排列
 * - 多种 ViewType：优惠项（普通 / 编辑 / 左滑）、广告图项
 * - 内容广告数据的去重展示（isShowed 标志）与编辑模式隐藏
 *
 * @param context 上下文
 * @param rvType 列表样式
 * @param leftSlide 是否使用左滑布局
 * @param compact 是否为紧凑模式
 * @param isEditMode 是否为编辑模式
 * @param region 列表所在区域
 * @param dealId 当前 Deal ID
 * @param mCode 当前 code
 */
class HomeDealAdapter(
    private val context: Context,
    private val rvType: Int,
    private val leftSlide: Boolean = false,
    private val compact: Boolean = false,
    var isEditMode: Boolean = false,
    var region: Int = 0,
    var dealId: Long = 0,
    var mCode: String = ""
) : BaseListAdapter<DealModuleRecord>() {

    /**
     * Passed to every DealViewHolder in bind, so a listener set after binding only reaches rows
     * bound later.
     */
    var onDealClickListener: OnDealClickListener? = null

    /**
     * Holds pages appended by updateRecords when not refreshing; the list actually displayed is
     * the base adapter's items, which also holds the inserted content entries.
     */
    val records: MutableList<DealModuleRecord> = ArrayList()
    /**
     * Last HomeBean given to applyHomeBean, applied again after every page so that entries whose
     * show_index was too large can be inserted once the list has grown.
     */
    private var homeBean: HomeBean? = null

    /**
     * A null or empty page changes nothing. A refresh empties the displayed list first. In both
     * cases the page is appended and the stored HomeBean is applied again.
     */
    fun updateRecords(newRecords: List<DealModuleRecord>?, isRefresh: Boolean) {
        if (newRecords == null || newRecords.isEmpty()) return
        if (isRefresh) {
            clearItems()
        } else {
            records.addAll(newRecords)
        }
        addAll(newRecords)
        applyHomeBean(homeBean)
    }

    /**
     * Type 1 is any item without a deal, that is, a content entry. Type 0 is a deal in edit mode
     * and type 2 a deal otherwise; onBindViewHolder and onViewAttachedToWindow rely on these
     * numbers.
     */
    override fun getItemViewType(position: Int): Int {
        // 内容广告类型
        val item = items[position]
        if (item.deal == null) return 1
        return if (isEditMode) 0 else 2
    }

    /**
     * In edit mode every content entry is removed and every isShowed flag is cleared, so nothing
     * is inserted. Otherwise each unshown entry whose show_index is below the current item count
     * goes one slot before it: with 10 items, show_index 5 lands at position 4, and show_index 0
     * is clamped to 0. Each insertion raises itemCount, so later entries in the same pass are
     * checked against the longer list.
     */
    fun applyHomeBean(homeBean: HomeBean?) {
        this.homeBean = homeBean
        if (isEditMode) {
            // 编辑模式，删除广告推广
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val module = iterator.next().module
                if (module != null) {
                    iterator.remove()
                }
            }
            notifyDataSetChanged()
        }
        val homeModelVo = homeBean?.homeModelVo
        val list = homeModelVo?.contentData
        // Nothing is inserted into an empty list; entries skipped here stay unshown and are tried
        // again on the next call.
        if (homeBean != null && list != null && list.isNotEmpty() && itemCount > 0) {
            for (item in list) {
                if (isEditMode) {
                    item?.isShowed = false
                } else if (item != null && item.show_index < itemCount && !item.isShowed) {
                    item.isShowed = true
                    var index = item.show_index - 1
                    if (index < 0) {
                        index = 0
                    }
                    insertItem(index, DealModuleRecord(module = item))
                }
            }
        }
    }

    /**
     * The stored HomeBean is kept and only its flags are reset, so content comes back once new
     * records are added.
     */
    fun resetShowState() {
        clearItems()
        records.clear()
        val dataList = homeBean?.homeModelVo?.contentData
        if (dataList != null) {
            for (item in dataList) {
                item?.isShowed = false
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.getItemViewType()) {
            // Types 0 and 2 bind the same way; they differ only in the layout chosen by
            // onCreateViewHolder.
            0, 2 -> {
                val record = items[position]
                val viewHolder = holder as DealViewHolder
                viewHolder.bind(position, record.deal, compact, compact, onDealClickListener)
            }

            1 -> {
                val item = items[position]
                val viewHolder = holder as ImageGridHolder
                // A type 1 item without a module returns early, so the holder keeps whatever it
                // showed before.
                val module = item.module ?: return
                // 按固定宽高比设置图片高度
                val layoutParams = viewHolder.imageView.layoutParams
                // Height is imageSize divided by 0.656488, truncated: an imageSize of 328 gives
                // 499.
                layoutParams.height = (viewHolder.imageSize / 0.656488).toInt()
                viewHolder.imageView.layoutParams = layoutParams
                val requestManager = Glide.with(viewHolder.context)
                ImageLoader2.load(module.img, viewHolder.context, requestManager, R.drawable.ic_default_all)
                    .error(R.drawable.ic_default_all)
                    .transform(CenterCrop())
                    .into(viewHolder.imageView)
                viewHolder.imageView.setSingleClickListener(block = ContentTrackClick(module, viewHolder))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // leftSlide is checked before isEditMode, so in edit mode with leftSlide set the
        // left-slide layout is used and no expandable flag is passed.
        return if (viewType == 1) {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_module_19, parent, false)
            ImageGridHolder(context, inflate)
        } else if (leftSlide) {
            DealViewHolder(
                context,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rv_deal_list_left_slide, parent, false),
                selectionMode = rvType, region = region, dealId = dealId, mCode = mCode
            )
        } else if (isEditMode) {
            DealViewHolder(
                context, LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rv_deal_list, parent, false),
                selectionMode = rvType, expandable = isEditMode, region = region, dealId = dealId, mCode = mCode
            )
        } else {
            // item_rv_deal_list_2
            DealViewHolder(
                context, LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rv_deal_list_2, parent, false),
                selectionMode = rvType, expandable = isEditMode, region = region, dealId = dealId, mCode = mCode
            )
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Edit-mode deal rows span all columns, and so does every row, image tiles included, when
        // leftSlide is set. The cast needs a StaggeredGridLayoutManager; with any other layout
        // manager it throws ClassCastException.
        if (holder.itemViewType == 0 || leftSlide) {
            val layoutParams = holder.itemView.getLayoutParams()
            layoutParams?.let { (it as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true }
        }
    }

    /**
     * 优惠点击回调接口
     */
    interface OnDealClickListener {
        /**
         * Handed to each DealViewHolder through bind, together with the row position.
         */
        fun onDealClick(position: Int, deal: DeaRecord)
    }

}
