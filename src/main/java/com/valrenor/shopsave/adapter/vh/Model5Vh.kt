/*
 * Binds a home-page block to one full-width cover image built from the first entry of its content
 * list, and hides the image when there is no content. The image height comes from the block's
 * high/wide ratio and is capped at the content width. The first item is loaded through Glide with
 * rounded corners, and a tap on it navigates through JumpHelp with a "home_model_5" exposure
 * record. setData stores that item, and setExposureData later reports it when
 * checkCanRecordExposure allows.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import kotlin.math.roundToInt

class Model5Vh(val context: Context, itemView: View) : BaseHomeVh(context, itemView) {
    private val iv_bg: ImageView = itemView.findViewById(R.id.iv_Cover)

    // Screen width minus the horizontal margins
    val contentWidth = SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 20F)

    fun setData(data: HomeBean?) {
        // Both the block and a non-empty contentData list are required, because only
        // contentData[0] is shown.
        if (data?.homeModelVo != null && !data.homeModelVo.contentData.isNullOrEmpty()) {
            iv_bg.visibility = View.VISIBLE
            val layoutParams = iv_bg.layoutParams
            layoutParams.height =
                if (data.homeModelVo.high <= 0)
                    (contentWidth * 0.4).roundToInt()
                else {
                    // The height scales the content width by high/wide: with contentWidth 1000,
                    // high 300 and wide 600 it gives 500, while high 0 falls back to 400 (0.4 of
                    // the width).
                    var high = (contentWidth * (data.homeModelVo.high.toFloat() / data.homeModelVo.wide)).roundToInt()
                    // The cap keeps the image at most square, so 1000 wide with high 1200 and wide
                    // 600 gives 1000, not 2000.
                    if (high > contentWidth)
                        high = contentWidth
                    high
                }
            iv_bg.layoutParams = layoutParams
            val item = data.homeModelVo.contentData[0]
            // This item is stored so setExposureData can report it after binding.
            mExposureData = item
            Glide.with(context).load(item.img)
                .error(R.mipmap.ic_defalut_9).placeholder(R.mipmap.ic_defalut_9)
                .transform(MultiTransformation(RoundedCorners(radius))).into(iv_bg)

            iv_bg.setSingleClickListener {
                JumpHelp.go(
                    item.jump, context, exposureData = ExposureBean(
                        "home_model_5",
                        mPosition,
                        item.id,
                        -1,
                        mHomeBean?.xRegionType ?: -1,
                        mHomeBean?.homeModelVo?.layoutId ?: -1L,
                        mHomeBean?.homeModelVo?.modelType ?: -1
                    )
                )

            }
        } else {
            iv_bg.visibility = View.GONE
        }
    }


    override fun setExposureData() {
        // If setData has not stored a ContentData item, no exposure is recorded.
        if (!checkCanRecordExposure() || mExposureData !is ContentData)
            return
        ResourceStatisticsHelp.setExposureData(
            ExposureBean(
                "home_model_5",
                mPosition,
                (mExposureData as ContentData).id,
                -1,
                mHomeBean?.xRegionType ?: -1,
                mHomeBean?.homeModelVo?.layoutId ?: -1L,
                mHomeBean?.homeModelVo?.modelType ?: -1
            )
        )
    }
}
