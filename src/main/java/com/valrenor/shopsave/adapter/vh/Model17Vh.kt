/*
 * Binds a home module that lists coupon items in a horizontal RecyclerView. setData stores the
 * content list in mExposureData, or clears it and the adapter when the list is null or empty. Each
 * bind builds a fresh layout manager and SSCouponModelRvadapter. setExposureData later walks that
 * stored list and reports one exposure per ContentData item.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.product.coupon.SSCouponModelRvadapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp

class Model17Vh(
    private val context: Context,
    itemView: View,
) : BaseHomeVh(context, itemView) {

    val rv = itemView.findViewById<RecyclerView>(R.id.rv)


    fun setData(data: HomeBean) {
        var dataList = data.homeModelVo?.contentData
        if (dataList.isNullOrEmpty()){
            // Clearing both keeps old items from showing and keeps setExposureData from reporting
            // them.
            mExposureData = null
            rv.adapter = null
            return
        }

        // Kept for setExposureData, which reads it after binding.
        mExposureData = dataList

        // ids of the shown items; not used further
        val ids = LongArray(dataList.size)
        dataList.forEachIndexed { index, item ->
            ids[index] = item.id
        }

        rv.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        val adapter = SSCouponModelRvadapter(context)
        // The adapter is new here; clearAll runs before addData, and the HomeBean is passed in
        // through setHomeBean.
        adapter.clearAll()
        adapter.addData(dataList)
        adapter.setHomeBean(data)
        rv.adapter = adapter

    }

    /**
     * Reports nothing unless checkCanRecordExposure() passes. Each item's list index becomes
     * xPosition, the holder position becomes posi, and regionType comes from xRegionType with -1
     * when absent.
     */
    override fun setExposureData() {
        if (!checkCanRecordExposure()) {
            return
        }
        if (mExposureData is List<*>) {
            (mExposureData as List<*>).forEachIndexed { index, data ->
                if (data is ContentData) {
                    ResourceStatisticsHelp.setExposureData(
                        ExposureBean(
                            funSign = "home_model_17",
                            posi=mPosition,
                            specialId = data.id,
                            xPosition = index,
                            regionType = mHomeBean?.xRegionType?:-1,
                            layoutId = mHomeBean?.homeModelVo?.layoutId?:-1,
                            modelType = mHomeBean?.homeModelVo?.modelType?:-1
                        )
                    )
                }
            }
        }
    }


}
