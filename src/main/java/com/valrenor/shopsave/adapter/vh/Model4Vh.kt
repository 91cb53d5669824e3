/*
 * Binds a home-page block of small entries laid out in a RecyclerView grid. Lists of up to ten
 * entries fill a five-column grid. Longer lists switch to a two-row horizontal grid, reordered so
 * that entries run along the top row before the bottom row. setData hides the whole item when
 * there is nothing to show and builds a fresh adapter each time. When there are more than five
 * columns, it also adds a scroll listener that turns the summed horizontal scroll into a ratio for
 * the indicator. The ordered list is kept in mExposureData, so exposure indexes match adapter
 * positions.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.ada.SmallFunRvAdapter
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.valrenor.shopsave.utils.view.vp.VPIndicator

/**
 * 主页组件4
 */
class Model4Vh(private val context: Context, itemView: View) : BaseHomeVh(context, itemView) {

    private val rv_fun = itemView.findViewById<RecyclerView>(R.id.rv_fun)
    private val vp_indicator = itemView.findViewById<VPIndicator>(R.id.vp_indicator)

    private val allWith = SizeUtils.getScreenWidth(context)
    /**
     * This is one fifth of the screen less 12dp, for example (1080 - 36) / 5 = 208px at density 3.
     * It serves only to scale scroll distance for the indicator.
     */
    private val allItemWidth = (allWith - DensityUtil.dp2px(context, 12f)) / 5

    //图片宽度
    private val widthPixels = allWith - DensityUtil.dp2px(context, 32f)

    /**
     * This sums dx from every onScrolled call since the last reset in setData.
     */
    private var allDx = 0
    fun setData(data: HomeBean) {
        val list = data.homeModelVo?.contentData
        // A missing model or an empty list hides the item and keeps the previous adapter.
        if (data.homeModelVo == null || list.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        rv_fun.visibility = View.VISIBLE
        var sortedLit: List<ContentData>? = null
        //一共有几列
        val spanCount = if (list.size % 2 == 0) list.size / 2 else list.size / 2 + 1
        if (list.size <= 10) {
            // In the vertical five-column grid, the list keeps its given order.
            rv_fun.layoutManager = GridLayoutManager(context, 5)
            sortedLit = list
        } else {
            rv_fun.layoutManager =
                GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false)
            // A horizontal grid fills each column from top to bottom. With 13 entries and
            // spanCount 7, indexes 0 to 6 get soft values 1, 3 and so on up to 13, and indexes 7
            // to 12 get 2 up to 12. Sorting then gives 0, 7, 1, 8 and so on, which puts 0 to 6 on
            // the top row and 7 to 12 below. The soft values are written onto the entries
            // themselves.
            list.forEachIndexed { index, contentData ->
                if (index <= spanCount - 1) {
                    contentData.soft = index * 2 + 1
                } else {
                    contentData.soft = (index - spanCount + 1) * 2
                }
            }
            sortedLit =
                list.sortedBy {
                    it.soft
                }
        }

        // The exposure list is the reordered one, so its indexes match the click positions.
        mExposureData = sortedLit

        val funRvAdapter =
            SmallFunRvAdapter(context, widthPixels)
        funRvAdapter.clearAll()
        funRvAdapter.addData(sortedLit)
        // The offset starts again from zero for the new adapter.
        allDx = 0
        funRvAdapter.setOnItemClickListener(object :
            BaseRvAdapter.OnItemClickListener<ContentData> {
            // Here position is the index within sortedLit.
            override fun baseRvItemClick(position: Int, data: ContentData) {
                JumpHelp.go(
                    data.jump, context, data.name,
                    exposureBean = ExposureBean(
                        "home_model_4",
                        this@Model4Vh.mPosition,
                        data.id,
                        position,
                        mHomeBean?.xRegionType ?: -1,mHomeBean?.homeModelVo?.layoutId ?: -1L,mHomeBean?.homeModelVo?.modelType ?: -1
                    )
                )
            }

        })
        rv_fun.adapter = funRvAdapter
        //如果不超过五列，不显示vp
        if (spanCount <= 5) {
            // This covers every list of ten or fewer entries, so the vertical grid never shows the
            // indicator.
            vp_indicator.visibility = View.GONE
        } else {
            // This is the scroll length beyond five columns, for example 208 * (7 - 5) = 416px.
            // Scrolling 208px then passes 0.5 to setMoveX.
            val rvAllLength = allItemWidth * (spanCount - 5)
            vp_indicator.visibility = View.VISIBLE
            // Removing earlier listeners keeps a rebind from adding a second listener that would
            // add each dx twice.
            rv_fun.clearOnScrollListeners()
            rv_fun.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    allDx += dx
                    vp_indicator.setMoveX(allDx.toFloat() / rvAllLength)
                }
            })
        }

    }

    override fun setExposureData() {
        // Records are made in the same order as the list passed to the adapter, with the list
        // index as the position.
        if(!checkCanRecordExposure())return
        (mExposureData as? List<*>?)?.forEachIndexed { index, s ->
            if (s is ContentData)
                ResourceStatisticsHelp.setExposureData(
                    ExposureBean(
                        "home_model_4",
                        mPosition,
                        s.id,
                        index,
                        mHomeBean?.xRegionType ?: -1,
                        mHomeBean?.homeModelVo?.layoutId ?: -1L,
                        mHomeBean?.homeModelVo?.modelType ?: -1
                    )
                )
        }
    }


}
