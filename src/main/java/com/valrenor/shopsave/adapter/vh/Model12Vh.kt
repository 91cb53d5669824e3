/*
 * Binds a home-feed row that shows four content entries in a two-by-two grid, each with a small
 * icon, a large rounded image, two text lines and a tinted title strip. The constructor sizes the
 * four large images once from the screen width. setData then passes each of the first four
 * ContentData entries to setTextStyle, which loads images with Glide, styles texts through
 * HomeRvHelp and sets a click that opens CommodityPoolActivity and records a click statistic.
 * setData also fills mExposureData, which setExposureData later reads to report one exposure per
 * entry.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.CommodityPoolActivity
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils

// 一行两个、共四格的首页模板
class Model12Vh(private val context: Context, itemView: View) :
    BaseHomeVh(context, itemView) {

    /**
     * Each view is looked up once per holder. The numeric suffix ties a view to the list entry one
     * lower, so suffix 3 shows contentData[2].
     */
    val iv_small_1: ImageView = itemView.findViewById(R.id.iv_small_1)
    val iv_small_2: ImageView = itemView.findViewById(R.id.iv_small_2)
    val iv_small_3: ImageView = itemView.findViewById(R.id.iv_small_3)
    val iv_small_4: ImageView = itemView.findViewById(R.id.iv_small_4)
    val tv_title_1: TextView = itemView.findViewById(R.id.tv_title_1)
    val tv_title_2: TextView = itemView.findViewById(R.id.tv_title_2)
    val tv_title_3: TextView = itemView.findViewById(R.id.tv_title_3)
    val tv_title_4: TextView = itemView.findViewById(R.id.tv_title_4)
    val tv_info_1: TextView = itemView.findViewById(R.id.tv_info_1)
    val tv_info_2: TextView = itemView.findViewById(R.id.tv_info_2)
    val tv_info_3: TextView = itemView.findViewById(R.id.tv_info_3)
    val tv_info_4: TextView = itemView.findViewById(R.id.tv_info_4)
    val iv_big_1: ImageView = itemView.findViewById(R.id.iv_big_1)
    val iv_big_2: ImageView = itemView.findViewById(R.id.iv_big_2)
    val iv_big_3: ImageView = itemView.findViewById(R.id.iv_big_3)
    val iv_big_4: ImageView = itemView.findViewById(R.id.iv_big_4)
    /**
     * These are the whole-quadrant containers: setData toggles their visibility and setTextStyle
     * puts the click listener on them.
     */
    val ll_1: LinearLayout = itemView.findViewById(R.id.ll_1)
    val ll_2: LinearLayout = itemView.findViewById(R.id.ll_2)
    val ll_3: LinearLayout = itemView.findViewById(R.id.ll_3)
    val ll_4: LinearLayout = itemView.findViewById(R.id.ll_4)
    /**
     * These title strips take their background tint from each entry's title_background_color.
     */
    val ll_title_1: LinearLayout = itemView.findViewById(R.id.ll_title_1)
    val ll_title_2: LinearLayout = itemView.findViewById(R.id.ll_title_2)
    val ll_title_3: LinearLayout = itemView.findViewById(R.id.ll_title_3)
    val ll_title_4: LinearLayout = itemView.findViewById(R.id.ll_title_4)
    /**
     * This single background sits behind all four quadrants and is tinted and filled from
     * mHomeBean's layout settings.
     */
    val iv_bg: ImageView = itemView.findViewById(R.id.iv_bg)


    init {
        // 大图高度按半屏宽度的固定比例计算
        var width = (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 44F)) / 2
        // For example, on a 1080 px screen where dp2px(44) gives 132, width is (1080 - 132) / 2 =
        // 474. Then 474 * 0.6265822 ≈ 296.99996, which toInt truncates to 296.
        var height = (width * 0.6265822).toInt()

        // The params object is written back through the setter so the view requests a new layout.
        // Only the height changes; the width stays as the layout XML defines it.
        val layoutParams = iv_big_1.layoutParams
        layoutParams.height = height
        iv_big_1.layoutParams = layoutParams

        val layoutParams2 = iv_big_2.layoutParams
        layoutParams2.height = height
        iv_big_2.layoutParams = layoutParams2

        val layoutParams3 = iv_big_3.layoutParams
        layoutParams3.height = height
        iv_big_3.layoutParams = layoutParams3

        val layoutParams4 = iv_big_4.layoutParams
        layoutParams4.height = height
        iv_big_4.layoutParams = layoutParams4
    }

    fun setData(data: HomeBean) {
        // Without a complete list of four the quadrants are hidden and nothing is reported as exposed.
        val homeModelVo: HomeModelVo? = data.homeModelVo
        val contentData: List<ContentData>? = homeModelVo?.contentData
        if (contentData == null || contentData.size < 4) {
            mExposureData = emptyList<ContentData>()
            // INVISIBLE rather than GONE keeps the four containers taking up their layout space
            // while empty.
            setQuadrantsVisibility(View.INVISIBLE)
            return
        }
        // Entries past the fourth are neither shown nor reported.
        mExposureData = contentData.take(4)
        setQuadrantsVisibility(View.VISIBLE)
        val data1 = contentData[0]
        setTextStyle(data1, iv_small_1, iv_big_1, tv_title_1, tv_info_1, ll_title_1, ll_1)

        val data2 = contentData[1]
        setTextStyle(data2, iv_small_2, iv_big_2, tv_title_2, tv_info_2, ll_title_2, ll_2)

        val data3 = contentData[2]
        setTextStyle(data3, iv_small_3, iv_big_3, tv_title_3, tv_info_3, ll_title_3, ll_3)

        val data4 = contentData[3]
        setTextStyle(data4, iv_small_4, iv_big_4, tv_title_4, tv_info_4, ll_title_4, ll_4)
    }

    private fun setQuadrantsVisibility(visibility: Int) {
        ll_1.visibility = visibility
        ll_2.visibility = visibility
        ll_3.visibility = visibility
        ll_4.visibility = visibility
    }

    /**
     * Binds one quadrant: data supplies the images, texts and colors, plus the id used for both
     * navigation and statistics.
     */
    private fun setTextStyle(
        data: ContentData,
        icon_img: ImageView,
        img_big: ImageView,
        tv_1: TextView,
        tv_2: TextView,
        ll_title: LinearLayout,
        ll_quadrant: LinearLayout,
    ) {
        // The icon gets center crop only, with no placeholder or error image.
        Glide.with(context).load(data.icon_img).transform(CenterCrop()).into(icon_img)
        // A non-empty img wins; a null or empty img falls back to productMainImageUrl.
        val url = if (TextUtils.isEmpty(data.img)) data.productMainImageUrl else data.img
        // The same default drawable shows while loading and on failure. Center crop runs before
        // the rounded corners, so the corners are cut from the cropped image.
        Glide.with(context).load(url)
            .error(R.mipmap.ic_defalut_8)
            .placeholder(R.mipmap.ic_defalut_8)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
            .into(img_big)
        // Mode 1 styles the title line, and the later call with mode 2 and true styles the info
        // line.
        HomeRvHelp.setTextViewStyle(tv_1, data, 1)
        // A non-empty value must be a string Color.parseColor accepts, such as #RRGGBB; null or
        // empty clears the tint.
        if (!TextUtils.isEmpty(data.title_background_color)) {
            ll_title.backgroundTintList = ColorStateList.valueOf(Color.parseColor(data.title_background_color))
        } else {
            ll_title.backgroundTintList = null
        }
        // This value is read from mHomeBean, not from the data passed to setData. It is applied
        // again for each quadrant, so the four calls in one bind set the same value.
        val layoutBackgroundColor = mHomeBean?.homeModelVo?.layoutBackgroundColor
        if (!TextUtils.isEmpty(layoutBackgroundColor)) {
            iv_bg.backgroundTintList = ColorStateList.valueOf(Color.parseColor(layoutBackgroundColor))
        }
        val layoutBackgroundImg = mHomeBean?.homeModelVo?.layoutBackgroundImg
        if (!TextUtils.isEmpty(layoutBackgroundImg)) {
            Glide.with(context).load(layoutBackgroundImg).into(iv_bg)
        }
        HomeRvHelp.setTextViewStyle(tv_2, data, 2, true)

        // The lambda captures this call's data, so each quadrant opens its own entry id.
        ll_quadrant.setSingleClickListener {
            CommodityPoolActivity.goIntent(context, data.id);
            // The click record uses the fixed empty name, -99 and -1 shown, and -1 for any missing
            // region, layout or model value.
            ResourceStatisticsHelp.setClickData(ExposureBean("", -99, data.id, -1, mHomeBean?.homeModelVo?.regionType
                ?: -1, mHomeBean?.homeModelVo?.layoutId
                ?: -1, mHomeBean?.homeModelVo?.modelType
                ?: -1))
        }
    }

    override fun setExposureData() {
        // checkCanRecordExposure gates every report.
        if (!checkCanRecordExposure()) return
        // Only ContentData entries are reported, and the index is the entry's position in the list
        // (0 to 3).
        if (mExposureData !is List<*>) return
        (mExposureData as List<*>).forEachIndexed { index, any ->
            if (any is ContentData) {
                // Unlike the click record, this report takes its region type from
                // mHomeBean.xRegionType. mPosition is the same for all four reports, which differ
                // only in id and index.
                ResourceStatisticsHelp.setExposureData(ExposureBean("home_model_12", mPosition, any.id, index, mHomeBean?.xRegionType
                    ?: -1, mHomeBean?.homeModelVo?.layoutId
                    ?: -1, mHomeBean?.homeModelVo?.modelType ?: -1))
            }
        }
    }
}
