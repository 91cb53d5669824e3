/*
 * Binds one home-page block that shows a title, a rounded background image and up to three rounded
 * images in a row, each opening its own jump target when tapped. The constructor works out one
 * shared image height from the screen width. setData then sizes the image row, clears and rebinds
 * the three images and their click handlers, and stores the content list in mExposureData.
 * setExposureData later reads whatever list the last setData stored and records one exposure entry
 * per item, so setData has to run first.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.others.old.SizeUtils
import kotlin.math.roundToInt

/**
 * 首页组件3
 */
class Model3Vh(private val context: Context, itemView: View) : BaseHomeVh(context, itemView) {

    /**
     * setData stretches this background to the item view's height as read at bind time.
     */
    private var iv_bg = itemView.findViewById<ImageView>(R.id.iv_bg)

    private var iv_1 = itemView.findViewById<ImageView>(R.id.iv_1)
    private var iv_2 = itemView.findViewById<ImageView>(R.id.iv_2)
    private var iv_3 = itemView.findViewById<ImageView>(R.id.iv_3)
    private val ll_img = itemView.findViewById<LinearLayout>(R.id.ll_img)
    private var tv_title = itemView.findViewById<TextView>(R.id.tv_title)

    /**
     * This starting value only holds until the init block below replaces it.
     */
    private var imgHeight = 200

    init {
        val sw = SizeUtils.getScreenWidth(context)
        // The images share the screen width left after a 48dp margin. For example, on a 1080px
        // screen at density 3, this gives (1080 - 144) / 3 = 312px, and the height becomes 312 *
        // 1.34951 = 421.05, rounded to 421px.
        val imgWidth = (sw - DensityUtil.dp2px(context, 48f)) / 3
        imgHeight = (imgWidth * 1.34951).roundToInt()
    }

    fun setData(data: HomeBean?) {
        // A null bean returns here and leaves every view as the previous bind left it.
        if (data == null) return

        // The row height is set on every bind, so the computed height also applies to a reused
        // item view.
        val lp = ll_img.layoutParams
        lp.height = imgHeight
        ll_img.layoutParams = lp

        // If homeModelVo is null, this stores null, and setExposureData then records nothing.
        mExposureData = data.homeModelVo?.contentData

        // Clearing pending loads and listeners first means that when the new list has fewer than
        // three entries, the leftover image views do not keep an earlier image or jump.
        listOf(iv_1, iv_2, iv_3).forEach {
            Glide.with(context).clear(it)
            it.setOnClickListener(null)
        }

        data.homeModelVo?.apply {
            // Only indexes 0 to 2 are bound to the three images and further entries are skipped.
            // Image views with no matching entry are left cleared and without a click target.
            this.contentData?.forEachIndexed { index, contentData ->
                when (index) {
                    0 -> {
                        // The same default drawable serves as both placeholder and error image, so
                        // a failed or empty URL still fills the slot.
                        Glide.with(context).load(contentData.img).error(R.mipmap.ic_defalut_7)
                            .placeholder(R.mipmap.ic_defalut_7)
                            .transform(MultiTransformation(RoundedCorners(radius)))
                            .into(iv_1)
                        // The handler reads mHomeBean when tapped, not at bind time. It falls back
                        // to -1, or -1L for layoutId, for any missing field. The fields match
                        // those setExposureData records, so a click and its exposure share the
                        // same index.
                        iv_1.setSingleClickListener {
                            JumpHelp.go(
                                contentData.jump, context,
                                exposureBean = ExposureBean(
                                    "home_model_3",
                                    this@Model3Vh.mPosition,
                                    contentData.id,
                                    index,
                                    mHomeBean?.xRegionType ?: -1,mHomeBean?.homeModelVo?.layoutId ?: -1L,mHomeBean?.homeModelVo?.modelType ?: -1
                                )
                            )
                        }
                    }

                    1 -> {
                        Glide.with(context).load(contentData.img).error(R.mipmap.ic_defalut_7)
                            .placeholder(R.mipmap.ic_defalut_7)
                            .transform(MultiTransformation(RoundedCorners(radius)))
                            .into(iv_2)
                        iv_2.setSingleClickListener {
                            JumpHelp.go(
                                contentData.jump, context,
                                exposureBean = ExposureBean(
                                    "home_model_3",
                                    this@Model3Vh.mPosition,
                                    contentData.id,
                                    index,
                                    mHomeBean?.xRegionType ?: -1,mHomeBean?.homeModelVo?.layoutId ?: -1L,mHomeBean?.homeModelVo?.modelType ?: -1
                                )
                            )
                        }

                    }

                    2 -> {
                        Glide.with(context).load(contentData.img).error(R.mipmap.ic_defalut_7)
                            .placeholder(R.mipmap.ic_defalut_7)
                            .transform(MultiTransformation(RoundedCorners(radius)))
                            .into(iv_3)
                        iv_3.setSingleClickListener {
                            JumpHelp.go(
                                contentData.jump, context,
                                exposureBean = ExposureBean(
                                    "home_model_3",
                                    this@Model3Vh.mPosition,
                                    contentData.id,
                                    index,
                                    mHomeBean?.xRegionType ?: -1,mHomeBean?.homeModelVo?.layoutId ?: -1L,mHomeBean?.homeModelVo?.modelType ?: -1
                                )
                            )
                        }
                    }
                }
            }

        }

        // A null title leaves the TextView empty.
        tv_title.text = data.homeModelVo?.layoutTitle

        // The background has the same radius on all four corners.
        Glide.with(context)
            .load(data.homeModelVo?.layoutBackgroundImg ?: "")
            .transform(
                RoundedCornersTransformation(
                    radius, 0, RoundedCornersTransformation.CornerType.ALL
                )
            )
            .into(iv_bg)

        // itemView.height is taken as laid out at this moment.
        val lpBg = iv_bg.layoutParams
        lpBg.height = itemView.height
        iv_bg.layoutParams = lpBg

    }

    override fun setExposureData() {
        // When checkCanRecordExposure refuses, nothing is recorded.
        if(!checkCanRecordExposure())return
        (mExposureData as? List<*>?)?.forEachIndexed { index, s ->
            if (s is ContentData)
                // Each ContentData entry gives one record, with its position in the stored list as
                // the index. Entries of any other type are skipped.
                ResourceStatisticsHelp.setExposureData(
                    ExposureBean(
                        "home_model_3",
                        mPosition,
                        s.id,
                        index,
                        mHomeBean?.xRegionType ?: -1,mHomeBean?.homeModelVo?.layoutId ?: -1L,mHomeBean?.homeModelVo?.modelType ?: -1
                    )
                )
        }
    }
}
