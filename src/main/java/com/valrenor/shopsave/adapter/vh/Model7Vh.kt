/*
 * Binds one home-page block built around a store: a title taken from the layout settings or the
 * store, a horizontal row of at most nine of the store's products, and a view-more link. setData
 * builds a fresh adapter each time and reads the inherited mHomeBean and mPosition, so those must
 * already hold this row's values. setExposureData relies on the adapter set by setData; before any
 * bind it finds no items. Scrolling and view-more taps are reported to ResourceStatisticsHelp.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.adapter.home.ada.Modle7RvAdapter
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp

/**
 * 品牌馆
 */

class Model7Vh(private val context: Context, itemView: View) : BaseHomeVh(context, itemView) {

    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_view_more: TextView = itemView.findViewById(R.id.tv_view_more)
    private val rv: RecyclerView = itemView.findViewById(R.id.rv)
    /**
     * A single listener instance per holder lets setData remove it and add it again, so rebinding
     * leaves exactly one registration.
     */
    private val mVh7RvListener = Vh7RvScrollListener()

    fun setData(data: HomeBean) {
        // Returns before touching any child view, so a hidden item keeps the title and list from
        // its last bind.
        if (data.store == null) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE

        // TextUtils.isEmpty is true for both null and "", so a missing homeModelVo or an empty
        // layoutTitle both fall back to the store title.
        if (TextUtils.isEmpty(data.homeModelVo?.layoutTitle)) {
            tv_title.text = data.store!!.title
        } else {
            tv_title.text = data.homeModelVo?.layoutTitle
        }
        if (data.homeModelVo == null) {
            tv_title.setSingleLine()
            tv_title.textSize = 16F
        } else {
            // Only 0 forces a single line; other values restore multi-line.
            if (data.homeModelVo!!.isTitleLine == 0) {
                tv_title.setSingleLine()
            } else {
                tv_title.setSingleLine(false)
            }
            // Only a positive size is used; 0 or a negative value gives 16. The TextView setter
            // reads the value as sp.
            if (data.homeModelVo!!.titleFontSize > 0) {
                tv_title.textSize = data.homeModelVo!!.titleFontSize
            } else {
                tv_title.textSize = 16F
            }
        }

        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = Modle7RvAdapter(context, mInternational, data.store!!.indexStoreId)
        // Caps the row at nine. For 12 products, indices 0 to 8 are shown; for 9 or fewer, the
        // whole list is shown.
        if (data.store!!.productList.size > 9) {
            adapter.addData(data.store!!.productList.subList(0, 9))
        } else {
            adapter.addData(data.store!!.productList)
        }
        // The adapter gets the inherited mHomeBean and mPosition, not the data argument.
        adapter.setHomeData(mHomeBean, mPosition)
        rv.adapter = adapter
        rv.removeOnScrollListener(mVh7RvListener)
        rv.addOnScrollListener(mVh7RvListener)

        // The store id for navigation is read from the captured data when tapped. The click record
        // takes its fields from mHomeBean, with -1 wherever a value is missing.
        tv_view_more.setSingleClickListener {
            SingleBrandActivity.goIntent(context, data.store!!.indexStoreId)

            ResourceStatisticsHelp.setClickData(
                ExposureBean(
                    _layoutType = "home_model_7",
                    _position = mPosition,
                    _indexStoreId = mHomeBean?.store?.indexStoreId ?: -1L,
                    -1,
                    _xRegionType = mHomeBean?.xRegionType ?: -1,
                    _layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1L,
                    _modelType = mHomeBean?.homeModelVo?.modelType ?: -1
                )
            )
        }
    }

    /**
     * 添加曝光数据
     * 里面的位置放在0~2时
     */
    override fun setExposureData() {
        if (!checkCanRecordExposure(3)) return
        // findViewHolderForAdapterPosition returns null for positions not currently laid out, so
        // only product holders that are on screen record exposure.
        for (i in 0 until (rv.adapter?.itemCount ?: 0)) {
            val vh = rv.findViewHolderForAdapterPosition(i)
            if (vh is Modle7RvAdapter.VhProduct) {
                vh.setExposureData()
            }
        }
        // The block-level record uses the same fields as the click record and is sent after the
        // item records.
        ResourceStatisticsHelp.setExposureData(
            ExposureBean(
                _layoutType = "home_model_7",
                _position = mPosition,
                _indexStoreId = mHomeBean?.store?.indexStoreId ?: -1L,
                -1,
                _xRegionType = mHomeBean?.xRegionType ?: -1,
                _layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1L,
                _modelType = mHomeBean?.homeModelVo?.modelType ?: -1
            )
        )
    }

    inner class Vh7RvScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            ResourceStatisticsHelp.setRv(1, recyclerView, dx, dy)
        }
    }
}
