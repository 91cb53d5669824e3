/*
 * Binds a home-page block driven entirely by homeModelVo: its title settings, a horizontal row of
 * at most nine store entries from contentData, and a view-more link that follows its jump through
 * JumpHelp. setData rebuilds the adapter on every bind and passes it the inherited mHomeBean and
 * mPosition. setExposureData only forwards exposure to the store holders that are laid out, and
 * records nothing for the block itself.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.ada.Modle8RvAdapter
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp

/**
 * 品牌馆
 */

class Model8Vh(private val context: Context, itemView: View) :  BaseHomeVh(context, itemView) {

    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_view_more: TextView = itemView.findViewById(R.id.tv_view_more)
    private val rv: RecyclerView = itemView.findViewById(R.id.rv)
    private val mVh8RvListener = Vh8RvScrollListener()

    fun setData(data: HomeBean) {
        // Hides the item when there are no layout settings. Unlike the store-based block, there is
        // no fallback title source.
        if (data.homeModelVo == null) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE

        // The title is assigned directly, so an empty layoutTitle gives an empty title.
        tv_title.text = data.homeModelVo!!.layoutTitle
        if (data.homeModelVo!!.isTitleLine == 0) {
            tv_title.setSingleLine()
        } else {
            tv_title.setSingleLine(false)
        }
        if (data.homeModelVo!!.titleFontSize > 0) {
            tv_title.textSize = data.homeModelVo!!.titleFontSize
        } else {
            tv_title.textSize = 16F
        }

        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = Modle8RvAdapter(context, data.homeModelVo?.jump)
        // A null contentData counts as size 0, so the else branch passes null to addData. With 15
        // entries, the first nine are shown.
        if ((data.homeModelVo!!.contentData?.size ?: 0) > 9) {
            adapter.addData(data.homeModelVo!!.contentData?.subList(0, 9))
        } else {
            adapter.addData(data.homeModelVo!!.contentData)
        }
        adapter.setHomeData(mHomeBean, mPosition)
        rv.adapter = adapter
        rv.removeOnScrollListener(mVh8RvListener)
        rv.addOnScrollListener(mVh8RvListener)

        tv_view_more.setSingleClickListener {
            // The jump is read from the captured data when tapped, the same object the adapter
            // received.
            JumpHelp.go(data.homeModelVo?.jump, context)
        }
    }

    override fun setExposureData() {
        if (!checkCanRecordExposure(3)) return
        for (i in 0 until (rv.adapter?.itemCount ?: 0)) {
            val vh = rv.findViewHolderForAdapterPosition(i)
            if (vh is Modle8RvAdapter.VhStore) {
                vh.setExposureData()
            }
        }
    }

    inner class Vh8RvScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Scroll events are tagged 1 in Model7Vh and 2 here.
            ResourceStatisticsHelp.setRv(2, recyclerView, dx, dy)
        }
    }
}
