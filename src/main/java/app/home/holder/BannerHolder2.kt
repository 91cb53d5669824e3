/*
 * Shows a home-feed module as a banner that loops on its own and shows two content items per page,
 * with a title and a "more" link above it. bindData groups the module's content into lists of two
 * and gives them, with the HomeBean, to HomeBannerAdapter, then starts the banner. Each time a
 * page is selected, the listener records an exposure event for the items on that page.
 */
package app.home.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import analytics.ExposureReporter
import app.home.adapter.HomeBannerAdapter
import app.home2.HomeRvHelper
import app.intl.JumpHelper
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import com.valrenor.shopsave.utils.help.click

class BannerHolder2(private val context: Context, itemView: View) : HomeItemHolder(context, itemView) {

    private val banner: Banner<*, *> = itemView.findViewById(R.id.banner)
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val tvMore: TextView = itemView.findViewById(R.id.tvMore)

    fun bindData(data: HomeBean) {
        val modelVo = data.homeModelVo ?: return
        val contentList = modelVo.contentData ?: return
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Each page holds items 2 * position and 2 * position + 1.
                val start = position * 2
                // minOf stops the last page of an odd-sized list from reading past the end. With
                // five items, page 2 gives start 4 and end 5.
                val end = minOf(start + 2, contentList.size)
                for (i in start until end) {
                    val d = contentList.get(i)
                    // The page number is the event's position and i is its index in contentList,
                    // so page 2 of a five-item list reports only index 4.
                    ExposureReporter.recordExposureEvent(ExposureBean("", position, d.id, i, modelVo.regionType, modelVo.layoutId, modelVo.modelType))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        val dataList = ArrayList<List<ContentData>>()
        // Two items per banner page
        val pageCount = contentList.size / 2 + if (contentList.size % 2 == 0) 0 else 1

        // pageCount rounds up, so five items make three pages. An empty list makes none, and the
        // adapter gets no pages.
        var index = 0
        while (index<pageCount) {
            var end = index*2+2
            // Only the last page of an odd-sized list is short. For five items, index 2 would end
            // at 6, so it ends at 5 and the page holds just item 4.
            if (end >contentList.size) {
                end = index*2+1;
            }
            dataList.add(contentList.subList(index*2, end))
            index++
        }
        val bannerAdapter = HomeBannerAdapter(context, dataList)
        bannerAdapter.homeBean = data
        bannerAdapter.pageIndex = position
        (banner as Banner<Any, BannerAdapter<Any, *>>).setAdapter(bannerAdapter as BannerAdapter<Any, *>)
        // Once start is called, the pages advance by themselves every 10000 ms.
        banner.isAutoLoop(true)
        banner.setLoopTime(10000L)
        banner.start()

        HomeRvHelper.bindLayoutText(tvTitle, modelVo, textKind=1)
        HomeRvHelper.bindLayoutText(tvMore, modelVo, textKind=2)

        // The "more" text uses the module's own jump target, not any item's.
        tvMore.click { JumpHelper.jump(modelVo.jump, context) }
    }
}
