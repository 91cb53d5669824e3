/*
 * Binds a home module whose items are shown two per page in an auto-looping banner. setData groups
 * contentData into pages of at most two items and hands them to Model14BannerAdapter with the
 * HomeBean and holder position. It then starts the banner with a ten-second delay. A page-change
 * listener reports exposure for the items on each selected page, and the more label opens the
 * module's own jump. It returns at once when the module or its content list is null.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.adapter.home.ada.Model14BannerAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import java.util.ArrayList

class Model14Vh(
    val context: Context,
    itemView: View
) : BaseHomeVh(context, itemView) {
    /**
     * Declared with star projections, so setting the adapter below needs an unchecked cast.
     */
    private val banner:  Banner<*, *> = itemView.findViewById(R.id.banner)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val tv_more: TextView = itemView.findViewById(R.id.tv_more)

    fun setData(data: HomeBean) {
        val homeModelVo = data.homeModelVo
        val contentData = homeModelVo?.contentData ?: return

        banner.addOnPageChangeListener(object : OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Each page holds items 2 * position and 2 * position + 1. Exposure uses the item
            // index as xPosition and the selected page position as posi.
            override fun onPageSelected(position: Int) {
                val start = position * 2
                // minOf cuts the last page short when the count is odd: with 5 items, page 2
                // covers only index 4.
                val end = minOf(start + 2, contentData.size)
                for (i in start until end) {
                    ResourceStatisticsHelp.setExposureData(ExposureBean(funSign = "", regionType = homeModelVo.regionType, specialId = contentData[i].id, modelType = homeModelVo.modelType, layoutId = homeModelVo.layoutId, xPosition = i, posi =position))
                }
             }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // Page count is size / 2 rounded up: 5 items give 3 pages, 4 give 2, and 0 gives 0, which
        // leaves datas empty.
        var count =
            if (contentData.size %2 ==0) contentData.size/2
                else contentData.size/2 +1

        var datas:MutableList<List<ContentData?>> =ArrayList()
        if (count>0){
            var p = 0
            do {
                // End index is p * 2 + 2, reduced by one when it passes the list size, so it never
                // exceeds size. For example, a single item gives the one page [0, 1).
                var numEnd = p*2+1
                numEnd++
                if (numEnd > contentData!!.size) {
                    numEnd = numEnd - 1
                }
                datas.add(contentData.subList(p*2, numEnd))
                p++
            } while (p < count)
        }

        val model14BannerAdapter = Model14BannerAdapter(context, datas)
        // mPosition comes from BaseHomeVh and goes to the adapter along with the whole HomeBean.
        model14BannerAdapter.setHomeData(data, mPosition)
        // Both the banner and the adapter are cast to Any? element types so that setAdapter
        // accepts the adapter.
        @Suppress("UNCHECKED_CAST")
        (banner as Banner<Any?, BannerAdapter<Any?, *>>).setAdapter(model14BannerAdapter as BannerAdapter<Any?, *>)
        // The banner loops on its own, waiting 10000 ms between pages, and start() begins the
        // cycle.
        banner.isAutoLoop(true)
        banner.setDelayTime(10000)
        banner.start()

        HomeRvHelp.setTextViewStyleHomeMode(tv_title, homeModelVo, 1)
        HomeRvHelp.setTextViewStyleHomeMode(tv_more, homeModelVo, 2)

        // The more label opens the jump of the module itself, not of any item.
        tv_more.setSingleClickListener {
            JumpHelp.go(jump = homeModelVo.jump,context = context)
        }
    }
}
