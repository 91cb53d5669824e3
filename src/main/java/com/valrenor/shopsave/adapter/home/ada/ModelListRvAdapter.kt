/*
 * Shows one image per HomeModel in a home-page module list and opens the item's jump target when
 * it is clicked. The constructor works out three pixel heights from the screen width once.
 * onBindViewHolder then picks one height, the margins and a placeholder by the fixed modelType,
 * and loads the image through Glide with rounded corners.
 */
package com.valrenor.shopsave.adapter.home.ada

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.HomeModel
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.display.DensityUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.valrenor.shopsave.utils.others.old.SizeUtils

import kotlin.math.roundToInt

/*
 *  ModelListRvAdapter
 *  描述：   首页模块列表数据适配器
 * */
class ModelListRvAdapter(val context: Context,private val modelType: Int) : BaseRvAdapter<HomeModel>() {

    /**
     * These are pixel values converted once from 2dp and 10dp; the margin applies only to type 1
     * and the radius to every image.
     */
    private val margin=DensityUtil.dp2px(context,2f)
    private val dpRadius=DensityUtil.dp2px(context,10f)
    /**
     * These starting numbers are replaced in init before any bind, so only the computed pixel
     * heights ever reach a view.
     */
    private var dpModel1=160
    private var dpModel3=110
    private var dpModel4=115

    /**
     * This image is used as both placeholder and error image. Binds of type 1 switch it to
     * ic_defalut_6, and for a type other than 1, 3 or 4 it stays ic_defalut_3.
     */
    private var defaultImg= R.mipmap.ic_defalut_3

    // 模型一：屏幕宽度减去48dp后除以2，再乘以图片比例0.5294
    // 模型三：屏幕宽度减去46dp后除以4，再乘以图片比例1.3414
    // 模型四：屏幕宽度减去44dp后除以3，再乘以图片比例1.0909
    init {
        // Example: on a 1080 px wide screen where 48dp is 144 px, (1080 - 144) / 2 * 0.5294 =
        // 247.76, which rounds to a height of 248 px.
        dpModel1=((SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context,48f))/2*0.5294).roundToInt()
        dpModel3=((SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context,46f))/4*1.3414).roundToInt()
        dpModel4=((SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context,44f))/3*1.0909).roundToInt()
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView){
        val iv:ImageView = itemView.findViewById(2131296712)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(
                LayoutInflater.from(parent.context).inflate(R.layout.item_rv_model_list, parent, false)
        )
    }
    /*
     *   函数名：onBindViewHolder
     *   描述：  数据绑定
     * */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val vh = holder as MyVh
        // The cast requires the image's parent in item_rv_model_list to be a RelativeLayout; any
        // other parent makes this throw ClassCastException.
        val params=vh.iv.layoutParams as RelativeLayout.LayoutParams
        // 根据模型类型，设置不同的外边距和高度
        when(modelType){
            // Only type 1 gets small side margins and the ic_defalut_6 image; types 3 and 4 clear
            // the margins that the layout may have set.
            1-> {
                params.setMargins(margin,0,margin,0)
                params.height=dpModel1
                defaultImg= R.mipmap.ic_defalut_6
            }
            3-> {
                params.setMargins(0,0,0,0)
                params.height=dpModel3
                defaultImg= R.mipmap.ic_defalut_3
            }
            4-> {
                params.setMargins(0,0,0,0)
                params.height=dpModel4
                defaultImg= R.mipmap.ic_defalut_3
            }
        }
        // Assigning the params back makes the view lay out again with the new height. For a
        // modelType outside 1, 3 and 4, the layout's own height and margins stay.
        vh.iv.layoutParams=params

        // The same image covers the wait while loading and any failed load, and all four corners
        // are rounded to the 10dp radius.
        Glide.with(context)
                .load(bean.image)
                .placeholder(defaultImg)
                .error(defaultImg)
                .transform(RoundedCornersTransformation(dpRadius, 0,RoundedCornersTransformation.CornerType.ALL))
                .into(vh.iv)

        // The listener is set again on every bind, so a recycled view always jumps to the bean now
        // shown at its position.
        vh.itemView.setSingleClickListener {
            JumpHelp.go(bean.jump,context)
        }
    }
}
