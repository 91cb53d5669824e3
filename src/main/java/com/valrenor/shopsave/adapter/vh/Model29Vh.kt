/*
 * Binds a home-feed item that shows up to three self-operated products in three fixed slot
 * layouts. setData hides the whole item when there is no module or product list; otherwise it
 * stores the list as exposure data, fills the slots by index and makes the item open the module's
 * jump target. setProData fills one slot: a square image loaded with Glide, either a percentage
 * bar or a "% OFF" label depending on rateProgressType, and a price chosen by marketingType.
 * setExposureData reports one exposure record per product in the stored list, using its list index
 * as the line position.
 */
package com.valrenor.shopsave.adapter.vh

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 我的自营商品
 */
class Model29Vh(val context: Context,itemView : View):BaseHomeVh(context,itemView) {

    private val tv_title = itemView.findViewById<TextView>(R.id.tv_title)  //标题

    private val tv_more = itemView.findViewById<TextView>(R.id.tv_more)  //更多

    private val ll_include_1 = itemView.findViewById<LinearLayout>(R.id.ll_include_1)
    private val ll_include_2 = itemView.findViewById<LinearLayout>(R.id.ll_include_2)
    private val ll_include_3 = itemView.findViewById<LinearLayout>(R.id.ll_include_3)

    @SuppressLint("SetTextI18n")
    fun setData(data : HomeBean){

        val model = data.homeModelVo
        // A null module or a null or empty product list hides the entire item and skips all
        // binding.
        if (model == null || model.selfProductDetailsVoList.isNullOrEmpty()){
            itemView.visibility = GONE
            return
        }

        itemView.visibility = VISIBLE

        mExposureData = model.selfProductDetailsVoList

        // All three slots are reset before filling, because a recycled holder may still show slots
        // from an earlier, longer list. INVISIBLE keeps their space, so with two products the
        // third column stays empty and the row keeps its shape.
        ll_include_1.visibility = INVISIBLE
        ll_include_2.visibility = INVISIBLE
        ll_include_3.visibility = INVISIBLE

        model.selfProductDetailsVoList?.let {
            var index = 0
            for (bean in it) {
                // Only indices 0 to 2 are bound. Later products just advance the index, so a list
                // of 5 fills the three slots and ignores the last two.
                when(index) {
                    0 -> {
                        setProData(bean, ll_include_1)
                    }
                    1 -> {
                        setProData(bean, ll_include_2)
                    }
                    2 -> {
                        setProData(bean, ll_include_3)
                    }
                }
                index++
            }
        }

        tv_title.text = model.layoutTitle

        tv_more.text = context.getString(R.string.more) + ">"

        // The click listener is on the whole item, not only tv_more, and goes to the module-level
        // jump. The line position is -1 because no single product is clicked.
        itemView.setSingleClickListener {
            JumpHelp.go(
                model.jump,
                context,
                exposureBean = ExposureBean(mFrom = "",
                    mPosition = mPosition,
                    mId = 123456789L,
                    mLinePosition = -1,
                    mXRegionType = mHomeBean?.xRegionType ?: -1,
                    mIdM = mHomeBean?.homeModelVo?.layoutId ?: -1,
                    mFormatM = mHomeBean?.homeModelVo?.modelType ?: -1)
            )
        }


    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setProData(data: SelfProductBean, ll : LinearLayout){

        // This undoes the INVISIBLE reset from setData, but only for slots that receive a product.
        ll.visibility = VISIBLE

        val iv_product_pic = ll.findViewById<ImageView>(R.id.iv_product_pic)
        val tv_progress_type1 = ll.findViewById<TextView>(R.id.tv_progress_type1)

        val rl_type_2 = ll.findViewById<RelativeLayout>(R.id.rl_type_2)
        val tv_occlude = ll.findViewById<TextView>(R.id.tv_occlude)
        val tv_progress_type2 = ll.findViewById<TextView>(R.id.tv_progress_type2)
        val tv_product_name = ll.findViewById<TextView>(R.id.tv_product_name)

        // The post runs after layout, so the measured width is known when the height is set equal
        // to it, which makes the image square.
        iv_product_pic.post {
            val layoutParams = iv_product_pic.layoutParams
            layoutParams.height = iv_product_pic.width
            iv_product_pic.layoutParams = layoutParams
        }

        Glide.with(context).load(data.productImg).placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .override(300,300)
            .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
            .into(iv_product_pic)

        // Both progress variants are hidden first, so a recycled slot shows only the variant
        // chosen below.
        tv_progress_type1.visibility = GONE
        rl_type_2.visibility = GONE

        if (data.rateProgressType == 1) { //百分比进度条
            rl_type_2.visibility = VISIBLE
            rl_type_2.post(Runnable {
                val params =
                    tv_occlude.layoutParams as RelativeLayout.LayoutParams
                // The covering view is shifted right by rateProgress percent of the bar width. For
                // example, a width of 200 px and rateProgress 35 give 200 / 100 * 35 = 70 px, so
                // the first 70 px of the bar stay uncovered.
                params.marginStart = (rl_type_2.width / 100F * data.rateProgress).toInt()
                tv_occlude.layoutParams = params
            })
            tv_progress_type2.text = data.rateProgress.toString() + "%"

        } else {
            tv_progress_type1.visibility = VISIBLE
            tv_progress_type1.text = data.rateProgress.toString() + "% OFF"
        }

        // The price text uses 12sp when the current currency code is MXN and 16sp for any other
        // code.
        if (AppRuntimeCache.getInstance().getCurrency(context).code == "MXN")
            tv_product_name.textSize = 12f
        else
            tv_product_name.textSize = 16f

        // marketingType 1 shows formatFalseBidSalePrice and every other value shows formatPrice.
        // Both are prefixed with the product's currency string.
        if (data.marketingType == 1)
            tv_product_name.text = data.currency + data.formatFalseBidSalePrice
        else
            tv_product_name.text = data.currency + data.formatPrice



    }

    /**
     * Stops when checkCanRecordExposure fails or mExposureData is not a List. Non-SelfProductBean
     * elements are skipped, and each product is reported with its own id and index.
     */
    override fun setExposureData() {

        ////点击曝光
        if (!checkCanRecordExposure()){
            return
        }

        if (mExposureData !is List<*>){
            return
        }
        (mExposureData as List<*>).forEachIndexed { index, it ->
            if (it is SelfProductBean){
                /**
                 * 模块属性
                 */
                ResourceStatisticsHelp.setExposureData(ExposureBean(mFrom = "", mId = it.productId, mPosition = mPosition, mLinePosition = index, mXRegionType = mHomeBean?.xRegionType ?: -1,
                    mIdM = mHomeBean?.homeModelVo?.layoutId ?: -1, mFormatM = mHomeBean?.homeModelVo?.modelType ?: -1))
            }
        }
    }
}
