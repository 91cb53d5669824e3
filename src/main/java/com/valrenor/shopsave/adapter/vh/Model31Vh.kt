/*
 * Binds a home-page entry module made of a title, a "more" link, an optional tag and a four-column
 * grid of content entries. setData takes the module's contentData, stores it as mExposureData and
 * gives the grid a new MineFunRv adapter filled with that list. The title and "more" texts are
 * styled through HomeRvHelp. setExposureData then reports one exposure event for each ContentData
 * in the stored list.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.adapter.mine.MineFunRv
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp

/**
 * 功能入口模块
 */
class Model31Vh(val context: Context, itemView: View) : BaseHomeVh(context, itemView) {
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_more: TextView = itemView.findViewById(R.id.tv_more)
    private val tv_tag: TextView = itemView.findViewById(R.id.tv_tag)
    private val rv: RecyclerView = itemView.findViewById(R.id.rv)

    fun setData(data: HomeBean) {
        // When homeModelVo or its contentData is null, setData returns without touching any view,
        // so a recycled holder keeps what it showed before.
        data.homeModelVo?.let { vo ->
            val list = vo.contentData ?: return
            //设置曝光数据
            mExposureData = list
            // tv_tag is shown only when isAddNew is 1.
            if (vo.isAddNew == 1)
                tv_tag.visibility = View.VISIBLE
            else {
                tv_tag.visibility = View.GONE
            }

            // A new layout manager and adapter are built on each bind. clearAll runs before
            // addData, and setHomeBean passes the module data on to the adapter.
            val layoutManager = GridLayoutManager(context, 4)
            rv.layoutManager = layoutManager
            rv.adapter = MineFunRv(context).apply {
                clearAll()
                addData(list)
                setHomeBean(data)
            }
            //tv_title
            HomeRvHelp.setTextViewStyleHomeMode(tv_title, vo, 1)
            //tv_more
            HomeRvHelp.setTextViewStyleHomeMode(tv_more, vo, 2)

            // tv_more opens vo.jump and reports with recNo -1 and a fixed productId. The layout
            // fields fall back to -1 when mHomeBean or its values are missing.
            tv_more.setSingleClickListener {
                JumpHelp.go(
                    jump = vo.jump,
                    context = context,
                    exposureData = ExposureBean("", mPosition = mPosition, productId = 123456789L, recNo = -1, layoutId = mHomeBean?.homeModelVo?.layoutId?:-1, locationType = mHomeBean?.xRegionType?:-1, layoutType = mHomeBean?.homeModelVo?.modelType?:-1)
                )
            }
        }
    }

    /**
     * Follows the same flow as the product module's exposure report, but reads ContentData entries
     * and uses each one's id as productId.
     */
    override fun setExposureData() {
        if (!checkCanRecordExposure())
            return
        val list = mExposureData as? List<*> ?: return
        list.forEachIndexed { index, any ->
            (any as? ContentData)?.let {
                ResourceStatisticsHelp.setExposureData(
                    exposureData = ExposureBean(
                        "",
                        mPosition = this.mPosition,
                        productId = it.id.toLong(),
                        layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1,
                        locationType = mHomeBean?.xRegionType ?: -1,
                        layoutType = mHomeBean?.homeModelVo?.modelType ?: -1,
                        recNo = index
                    ))
            }
        }
    }
}
