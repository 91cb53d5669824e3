/*
 * Binds the home banner module. It sizes the rounded container from the module's high/wide ratio,
 * loads the image of each contentData entry into the XBanner and starts it. Selecting a page
 * stores the index and its ContentData in the inherited fields, then calls setExposureData, which
 * reports them through ResourceStatisticsHelp when checkCanRecordExposure passes. Tapping a page
 * opens that entry's jump with an ExposureBean built from the same module fields.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.HomeAllRvAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.valrenor.shopsave.utils.view.vg.FilletViewGroup
import com.valrenor.shopsave.utils.view.vg.banner.XBanner
import com.valrenor.shopsave.utils.view.vg.banner.imageloader.AnyGlideImageLoader
import kotlin.math.roundToInt

/**
 * 首页模块1：轮播图
 */
class Model1Vh(private val context: Context, itemView: View) : BaseHomeVh(context, itemView) {
    private val fvg_banner: FilletViewGroup = itemView.findViewById(R.id.fvg_banner)
    val banner: XBanner = itemView.findViewById(R.id.banner)
    /**
     * Computed once per holder as screen width minus 20dp; for example 1080px at density 3 gives
     * 1020px, the base for every height below.
     */
    val bannerWidth = SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 20f)

    fun setData(data: HomeBean, listener: HomeAllRvAdapter.OnHomeAllListener?) {
        // 设置高度
        val bannerBean = data.homeModelVo
        // Returning here leaves the banner with whatever images and listeners an earlier bind set
        // on it.
        if (bannerBean == null) {
            fvg_banner.visibility = View.GONE
            return
        }
        fvg_banner.visibility = View.VISIBLE
        var layoutParams = fvg_banner.layoutParams
        // A missing height falls back to 40% of the width (1020 gives 408); otherwise the width is
        // scaled by high/wide, so high 300 and wide 750 also give 408.
        layoutParams.height = if (bannerBean.high <= 0) (bannerWidth * 0.4).roundToInt() else {
            (bannerWidth * (bannerBean.high.toFloat() / bannerBean.wide)).roundToInt()
        }
        fvg_banner.layoutParams = layoutParams
        // Image order follows contentData, so a banner position indexes straight back into
        // contentData; a null contentData gives an empty list.
        val list = mutableListOf<String>()
        bannerBean.contentData?.forEach {
            list.add(it.img)
        }
        // Replaced on every bind so the callbacks capture this bind's bannerBean.
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mSmallPosition = position
                // With a null contentData the elvis return skips exposure recording.
                mExposureData = bannerBean.contentData?.get(position) ?: return
                // 记录当前曝光数据
                setExposureData()
            }

        })
        banner.setImageLoader(AnyGlideImageLoader())
        banner.setImages(list)
        // A page without a jump navigates nowhere and sends the no_data text to the adapter
        // listener's error callback instead.
        banner.setOnBannerListener { position ->
            val data = bannerBean.contentData?.get(position) ?: return@setOnBannerListener
            if (data.jump == null) {
                listener?.error(context.getString(R.string.no_data))
                return@setOnBannerListener
            }

            // Unlike setExposureData, smallPosition here is the clicked position, and fields fall
            // back to -1 when mHomeBean is null.
            JumpHelp.go(
                jump = data.jump,
                context = context,
                exposureBean = ExposureBean(
                    bigCode = "home_model_1",
                    bigPosition = mPosition,
                    middleCodeWithId = data.id,
                    smallPosition = position,
                    regionType = mHomeBean?.xRegionType ?: -1,
                    layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1L,
                    modelType = mHomeBean?.homeModelVo?.modelType ?: -1

                )
            )
        }
        banner.start()
    }

    override fun setExposureData() {
        if (!checkCanRecordExposure()) {
            return
        }
        // 记录当前曝光数据
        val data = mExposureData
        // Nothing is reported until a page selection has stored a ContentData.
        if (data !is ContentData) {
            return
        }
        ResourceStatisticsHelp.setExposureData(
            ExposureBean(
                bigCode = "home_model_1",
                bigPosition = mPosition,
                middleCodeWithId = data.id,
                smallPosition = mSmallPosition,
                regionType = mHomeBean?.xRegionType ?: -1,
                layoutId = mHomeBean?.homeModelVo?.layoutId ?: -1L,
                modelType = mHomeBean?.homeModelVo?.modelType ?: -1
            )
        )
    }
}
