/*
 * Binds a home-feed section that shows up to three deal cards under a title and reports its click
 * and exposure statistics. setData clears the three fixed card containers and fills them in list
 * order through setItemData. It stores the HomeBean in mExposureData, and setExposureData later
 * checks that value before reporting one exposure for the whole section. A tap anywhere on the row
 * follows the section's jump and records a click event whose ids are read from mHomeBean.
 */
package com.valrenor.shopsave.adapter.vh

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class Model21Vh(private val context: Context, itemView: View) : BaseHomeVh(context, itemView) {
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val const_1: ConstraintLayout = itemView.findViewById(R.id.const_1)
    private val const_2: ConstraintLayout = itemView.findViewById(R.id.const_2)
    private val const_3: ConstraintLayout = itemView.findViewById(R.id.const_3)

    private val more: TextView = itemView.findViewById(R.id.more)

    @SuppressLint("SetTextI18n")
    fun setData(data: HomeBean) {
        // A null or empty deal list returns before anything changes, so the row keeps the title,
        // cards and click listener from its previous binding.
        if (data.dealsList.isNullOrEmpty()) return
        mExposureData = data
        //重置
        const_1.visibility = View.INVISIBLE
        // INVISIBLE rather than GONE keeps each slot's space, so with two deals the third slot
        // stays blank but the layout does not shift.
        const_2.visibility = View.INVISIBLE
        const_3.visibility = View.INVISIBLE
        var valIndex = 0
        // The counter maps deals to slots in order. A fourth deal reaches the else branch and
        // stops the loop, so with five deals only the first three are shown.
        for (dealBean in data.dealsList!!) {
            when (valIndex) {
                0 -> {
                    setItemData(dealBean, const_1)
                }
                1 -> {
                    setItemData(dealBean, const_2)
                }
                2 -> {
                    setItemData(dealBean, const_3)
                }
                else -> {
                    break
                }
            }
            valIndex++
        }
        // isEmpty is true for both null and "", and either case falls back to the built-in string
        // resource.
        if (TextUtils.isEmpty(data.homeModelVo?.layoutTitle)) {
            tv_title.text = context.getString(R.string.deals_for_new_users)
        } else {
            tv_title.text = data.homeModelVo?.layoutTitle
        }
        itemView.setSingleClickListener {
            JumpHelp.go(data.homeModelVo?.jump, context)
            // The region value here comes from homeModelVo.regionType, while setExposureData reads
            // xRegionType.
            ResourceStatisticsHelp.setClickData(
                ExposureBean(
                    "home_model_21",
                    -99,//标记位置-99
                    mHomeBean?.middleCodeWithId ?: -1L,
                    -1,
                    mHomeBean?.homeModelVo?.regionType ?: -1,
                    mHomeBean?.homeModelVo?.layoutId ?: -1L,
                    mHomeBean?.homeModelVo?.modelType ?: -1
                )
            )
        }
    }

    /**
     * Makes the slot visible and fills it from one deal. Each child is looked up inside the given
     * container, so every slot layout must contain the same ids. The price goes into the
     * container's own R.id.tv_title, not the section title.
     */
    private fun setItemData(data: DeaRecord, inflate: ConstraintLayout) {
        inflate.visibility = View.VISIBLE
        val iv_logo: ImageView = inflate.findViewById(2131296782)
        val deals_img: TextView = inflate.findViewById(2131297562)
        val deals_price: TextView = inflate.findViewById(R.id.tv_title)
        val money: TextView = inflate.findViewById(2131297567)
        // Loads the image at 300x300, center-crops it and then rounds all corners by 5dp converted
        // to pixels. The same default image is shown while loading and on error.
        Glide.with(context).load(data.dealImage).placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8).override(300, 300)
            .transform(
                CenterCrop(), RoundedCornersTransformation(
                    AppRuntimeCache.getInstance().getPixelDp2Px(context, 5f), 0,
                    RoundedCornersTransformation.CornerType.ALL
                )
            ).into(
                iv_logo
            )
        // A missing coupon removes its view entirely. Otherwise it is shown with a leading minus,
        // so "10%" becomes "-10%".
        if (TextUtils.isEmpty(data.dealCoupon)) {
            deals_img.visibility = View.GONE
        } else {
            deals_img.visibility = View.VISIBLE
            deals_img.text = "-" + data.dealCoupon
        }
        deals_price.text = data.dealPrice
        money.text = data.dealOriginprice
        // Assigning flags replaces all existing paint flags with strike-through plus
        // anti-aliasing, which crosses out the original price.
        money.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    /**
     * Reports only when the base check passes and setData has stored a HomeBean. It sends one
     * event at mPosition with 0 as the in-list index.
     */
    override fun setExposureData() {
        if (!checkCanRecordExposure()) return
        if (mExposureData !is HomeBean) return
        //曝光数据需封装到ExposureBean对象中,然后调用ResourceStatisticsHelp.setExposureData(ExposureBean)
        if (mExposureData != null) {
            ResourceStatisticsHelp.setExposureData(
                ExposureBean(
                    "home_model_21",
                    mPosition,
                    mHomeBean?.middleCodeWithId ?: -1L,
                    0,
                    mHomeBean?.xRegionType ?: -1,
                    mHomeBean?.homeModelVo?.layoutId ?: -1L,
                    mHomeBean?.homeModelVo?.modelType ?: -1
                )
            )
        }
    }


}
