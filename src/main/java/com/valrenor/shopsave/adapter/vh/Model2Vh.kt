/*
 * Binds a home item that pages its content into a ViewPager2 of up to three pages of four items
 * each. setData splits the module's contentData into page lists and hands them to
 * FourImgVp2Adapter. It also registers a page callback that makes the selected page the exposure
 * data and reports it, and it wires item clicks to JumpHelp with the current page as the line
 * position. The pageCallback field keeps the last registered callback, so a rebind can unregister
 * it before adding a new one.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.ada.FourImgVp2Adapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp

import me.relex.circleindicator.CircleIndicator3

/**
 * 每页4个商品的轮播，最多3页
 *
 */
class Model2Vh(private val context: Context, itemView : View):BaseHomeVh(context,itemView) {


    private val tv_title : TextView = itemView.findViewById(R.id.tv_title)  //标题

    private val vp2: ViewPager2 = itemView.findViewById(R.id.vp2)
    private val indicator_vp: CircleIndicator3 = itemView.findViewById(R.id.indicator_vp)

    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    fun setData(data : HomeBean?){

        // A missing item or module hides the title, pager and indicator and returns without
        // touching the adapter or callback from an earlier binding.
        if (data?.homeModelVo == null) {
            tv_title.visibility = GONE
            vp2.visibility = GONE
            indicator_vp.visibility = View.GONE
            return
        }


        tv_title.visibility = VISIBLE
        vp2.visibility = VISIBLE

        tv_title.text = data.homeModelVo?.layoutTitle

        // rvDataList holds the pages; rvDataList0 is a flat copy of contentData.
        val rvDataList = ArrayList<List<ContentData>>()
        val rvDataList0 = ArrayList<ContentData>()

        data.homeModelVo?.contentData?.forEach {
            rvDataList0.add(it)
        }

        // Chunking works as follows. With 0 items there are no pages. With 6 items the pages are
        // [0,4) and [4,6). With 10 items they are [0,4), [4,8) and [8,10). With 15 items there are
        // three full pages and items 13 to 15 are dropped.
        when(rvDataList0.size) {

            // 没有内容时不分页
            0 -> { }

            in 1..4 -> { rvDataList.add(rvDataList0) }

            in 5..8 -> {
                rvDataList.add(rvDataList0.subList(0, 4))
                rvDataList.add(rvDataList0.subList(4, rvDataList0.size))

            }

            in 9..12 -> {
                rvDataList.add(rvDataList0.subList(0, 4))
                rvDataList.add(rvDataList0.subList(4, 8))
                rvDataList.add(rvDataList0.subList(8, rvDataList0.size))

            }

            else -> {
                rvDataList.add(rvDataList0.subList(0, 4))
                rvDataList.add(rvDataList0.subList(4, 8))
                rvDataList.add(rvDataList0.subList(8, 12))
            }
        }


        val adapter = FourImgVp2Adapter(context)


        val realCount = 3

        val viewPager = vp2
        // With at most three pages, a limit of 3 keeps every page created while the user swipes.
        viewPager.offscreenPageLimit = realCount
        viewPager.adapter = adapter

        // Removing the previous callback stops rebinds from stacking callbacks, each of which
        // would report exposure for its own captured page lists.
        pageCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        val callback = object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The page index becomes mSmallPosition, which clicks and exposure records both
                // use as the line position. The selected page's items then become the exposure
                // data and are reported at once.
                mSmallPosition = position
                mExposureData = rvDataList[position]
                setExposureData()

            }
        }
        pageCallback = callback
        viewPager.registerOnPageChangeCallback(callback)

        adapter.setOnSmallItemClickListener(object :
            FourImgVp2Adapter.OnSmallItemClickListener {

            override fun baseRvItemClick(position: Int, data: ContentData) {
                JumpHelp.go(data.jump,context,exposureBean = ExposureBean(mFrom = "home_model_2",
                    mId = data.id,mPosition = mPosition, mLinePosition = mSmallPosition,
                    mXRegionType = mHomeBean?.xRegionType ?: -1,
                    mIdM = mHomeBean?.homeModelVo?.layoutId ?: -1,
                    mFormatM = mHomeBean?.homeModelVo?.modelType ?: -1))

            }
        })

        // This caps the pages at three again before adding them; the chunking above already yields
        // no more than three.
        adapter.addData(if (rvDataList.size>3) rvDataList.subList(0,3) else rvDataList)

        // The indicator is shown only when there is more than one page to swipe between.
        if (rvDataList.size > 1) {
            indicator_vp.visibility = View.VISIBLE
            indicator_vp.setViewPager(viewPager)
        } else {
            indicator_vp.visibility = View.GONE
        }

    }


    /**
     * 当前页商品的曝光统计
     */
    override fun setExposureData() {

        ////点击曝光
        if (!checkCanRecordExposure()){
            return
        }


        // Only a List stored by onPageSelected is reported, and non-ContentData elements are
        // skipped. Every record carries the page index, not the item's index within the page.
        if (mExposureData !is List<*>){
            return
        }
        if ((mExposureData as List<*>).isNotEmpty()){
            (mExposureData as List<*>).forEach { any ->
                if (any is ContentData) {
                    /**
                     * 模块属性
                     */
                    ResourceStatisticsHelp.setExposureData(ExposureBean(mFrom = "home_model_2",
                        mId = any.id,
                        mPosition = mPosition, mLinePosition = mSmallPosition,
                        mXRegionType = mHomeBean?.xRegionType ?: -1,
                        mIdM = mHomeBean?.homeModelVo?.layoutId ?: -1,
                        mFormatM = mHomeBean?.homeModelVo?.modelType ?: -1))
                }
            }

        }
    }



}
