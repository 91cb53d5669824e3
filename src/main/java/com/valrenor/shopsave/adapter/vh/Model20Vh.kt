/*
 * Binds the recent-deals home module: a horizontal list of DeaRecord items plus a "more" label.
 * Tapping an item or the whole row opens the module-level jump and sends the same click
 * ExposureBean. The HomeBean is kept in mExposureData so setExposureData can report one
 * module-wide exposure. Binding without deals clears that field, so no exposure is reported for
 * the empty state.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.deal.DealRankRvAdapter
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp

/**
 * 最近成交
 */
class Model20Vh(private val context: Context, itemView: View) : BaseHomeVh(context, itemView) {
    private val more: TextView = itemView.findViewById(R.id.more)
    private val rv: RecyclerView = itemView.findViewById(R.id.rv)

    fun setData(dataAll: HomeBean) {
        val dataList = dataAll.dealsList
        // A null or empty dealsList clears mExposureData, the list adapter and the item click
        // listener before returning.
        if (dataList.isNullOrEmpty()) {
            this.mExposureData = null
            rv.adapter = null
            itemView.setOnClickListener(null)
            itemView.isClickable = false
            return
        }
        // 数据赋值
        this.mExposureData = dataAll
        // 滑动列表
        val adapter = DealRankRvAdapter(context)
        adapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<DeaRecord> {
            // The clicked position and record are ignored, so every item leads to the same module
            // jump as the row.
            override fun baseRvItemClick(position: Int, data: DeaRecord) {
                JumpHelp.go(
                    dataAll.homeModelVo?.jump, context
                )
                // Click beans use the fixed bigPosition -99 and smallPosition -1, and take
                // regionType from homeModelVo, whereas exposure uses mPosition and xRegionType.
                ResourceStatisticsHelp.setClickData(
                    ExposureBean(
                        bigCode = "home_model_20",
                        bigPosition = -99,
                        middleCodeWithId = mHomeBean?.middleCodeWithId ?: -1,
                        smallPosition = -1,
                        regionType = mHomeBean?.homeModelVo?.regionType ?: -1,
                        layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1,
                        modelType = mHomeBean?.homeModelVo?.modelType ?: -1
                    )
                )

            }
        })
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv.adapter = adapter
        // 添加数据
        adapter.addData(dataAll.dealsList)
        // 查看更多
        more.text = "${context.getString(R.string.more)}>"
        itemView.setSingleClickListener {
            JumpHelp.go(
                dataAll.homeModelVo?.jump, context
            )
            ResourceStatisticsHelp.setClickData(
                ExposureBean(
                    bigCode = "home_model_20",
                    bigPosition = -99,
                    middleCodeWithId = mHomeBean?.middleCodeWithId ?: -1,
                    smallPosition = -1,
                    regionType = mHomeBean?.homeModelVo?.regionType ?: -1,
                    layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1,
                    modelType = mHomeBean?.homeModelVo?.modelType ?: -1
                )
            )

        }
    }

    override fun setExposureData() {
        if (!checkCanRecordExposure()) {
            return
        }
        // 记录当前曝光数据
        val data = mExposureData
        // mExposureData holds a HomeBean only after a bind with deals, so an empty module reports
        // nothing.
        if (data !is HomeBean) {
            return
        }
        mExposureData?.let {
            ResourceStatisticsHelp.setExposureData(
                ExposureBean(
                    bigCode = "home_model_20",
                    bigPosition = mPosition,
                    middleCodeWithId = mHomeBean?.middleCodeWithId ?: -1,
                    smallPosition = 0,
                    regionType = mHomeBean?.xRegionType ?: -1,
                    layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1,
                    modelType = mHomeBean?.homeModelVo?.modelType ?: -1
                )
            )
        }
    }
}
