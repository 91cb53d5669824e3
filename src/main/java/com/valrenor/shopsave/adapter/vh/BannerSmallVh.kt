/*
 * Binds a home list row that shows a small image carousel. The row and its rounded container are
 * hidden when the item has no banner data. Otherwise the banner records' image strings feed the
 * carousel, and a tap on a slide either follows that record's jump target or reports an error
 * through the adapter listener.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.HomeAllRvAdapter
import com.valrenor.shopsave.bean.HomeAllBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.view.vg.FilletViewGroup
import com.valrenor.shopsave.utils.view.vg.banner.XBanner
import com.valrenor.shopsave.utils.view.vg.banner.imageloader.StringGlideImageLoader2

@Deprecated("弃用")
class BannerSmallVh(private val context: Context, itemView: View) : BaseHomeVh(context, itemView) {

    private val xbanner_samll: XBanner = itemView.findViewById(R.id.xbanner_samll)
    private val fvg_banner_small: FilletViewGroup = itemView.findViewById(R.id.fvg_banner_small)

    fun setData(data: HomeAllBean, listener: HomeAllRvAdapter.OnHomeAllListener?) {
        val data = data.bannerBean
        if (data == null) {
            itemView.visibility = View.GONE
            fvg_banner_small.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            fvg_banner_small.visibility = View.VISIBLE

            // Image strings keep the order of the records, so a slide position indexes back into
            // the same record on tap.
            val url_list = data.records.map { it.image } as ArrayList

            xbanner_samll.setImageLoader(StringGlideImageLoader2())
            xbanner_samll.setImages(url_list)
            xbanner_samll.setOnBannerListener { position ->
                val bean = data.records.get(position)
                if (bean.jump == null) listener?.error(context.getString(R.string.no_data))
                else JumpHelp.go(bean.jump, context)
            }
            xbanner_samll.start()
        }
    }

}
