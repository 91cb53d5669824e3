/*
 * Feeds a RecyclerView with one store cell per ContentData item plus one trailing view-more cell.
 * Item count and view type are worked out together, so the last position is always the view-more
 * cell, and binding casts the holder by that type. Store cells show a rounded image and text.
 * Their clicks and exposure reports build an ExposureBean from the HomeBean and position given to
 * setHomeData, read at the moment the event happens.
 */
package com.valrenor.shopsave.adapter.home.ada

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import app.display.DensityUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class Modle8RvAdapter(val context:Context, private val bigJump: Jump?):BaseRvAdapter<ContentData>() {
    /**
     * Corner radius for the image transformation, converted once from 4dp to pixels for this
     * context.
     */
    private val radius4 = DensityUtil.dp2px(context, 4f)
    var mHomeBean: HomeBean?=null
    /**
     * Sent as the second ExposureBean argument in clicks and exposure reports; it stays 0 until
     * setHomeData is called.
     */
    var mAppViewPosition=0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 is a store cell and any other type is the view-more cell, matching
        // getItemViewType.
        return if (viewType==0){
            val inflate =
                LayoutInflater.from(context).inflate(R.layout.item_rv_model8_store, parent, false)
            VhStore(inflate)
        }else{
            val inflate =
                LayoutInflater.from(context).inflate(R.layout.item_rv_model7and8_view_more, parent, false)
            VhViewMore(inflate)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType==0){
            holder as VhStore
            /*
             * 商品实体
             */
            val bean = mDataList[position]
            // Keeps the item and its position in the holder so setExposureData can report them
            // later without reading the list again.
            holder.setData(bean, position)
            /*
             * 设置图片
             */
            Glide.with(context)
                .load(bean.img)
                .placeholder(R.mipmap.ic_defalut_3)
                .error(R.mipmap.ic_defalut_3)
                .override(300,300)
                .transform(RoundedCornersTransformation(radius4, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(holder.iv_img)
            //设置内容
            holder.tv_title.text=bean.name
            holder.tv_up.text=bean.detail
            /*
             * 点击事件
             */
            holder.itemView.setSingleClickListener { JumpHelp.go(bean.jump, context,eventBean = ExposureBean("home_model_8",mAppViewPosition,bean.id, position,mHomeBean?.xRegionType?:-1,mHomeBean?.homeModelVo?.layoutId?:-1,mHomeBean?.homeModelVo?.modelType?:-1)) }
        }else{
            // Only the last position reaches this branch; its click opens bigJump, which may be
            // null, and sends no exposure data.
            holder as VhViewMore
            /*
             * 点击事件
             */
            holder.itemView.setSingleClickListener { JumpHelp.go(bigJump, context,) }
        }

    }
     override fun getItemViewType(position: Int): Int {
        // The last position is the view-more cell: with 3 items itemCount is 4, so positions 0 to
        // 2 give 0 and position 3 gives 1.
        return if (position<itemCount-1) {
            0
        } else {
            1
        }

    }
    override fun getItemCount(): Int {
        val isSaleOut = mDataList
        // One extra slot for the view-more cell, so an empty list still shows that single cell.
        return isSaleOut.size+1
    }
    fun setHomeData(data: HomeBean?,userVisibleHint:Int)
    {
        mHomeBean=data
        // The visibility value is stored as the position used in every ExposureBean this adapter
        // builds.
        mAppViewPosition=userVisibleHint
    }
    class VhViewMore(itemView: View):RecyclerView.ViewHolder(itemView)

    inner class VhStore(itemView: View):RecyclerView.ViewHolder(itemView) {// 图标
        val iv_img: ImageView =itemView.findViewById(R.id.iv_img)
        // 标题
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        // 上文案
        val tv_up: TextView =itemView.findViewById(R.id.tv_up)
        private var mData: ContentData? = null
        private var mPosition = 0

        fun setData(data: ContentData, position: Int) {
            mData = data
            mPosition = position
        }

        fun setExposureData() {
            // Reports only when the view carries the tag value 1 under this key; fields missing on
            // mData or mHomeBean are sent as -1.
            if (itemView.getTag(2020112702) != 1) return
            ResourceStatisticsHelp.setExposureData(
                ExposureBean("home_model_8",mAppViewPosition,mData?.id?:-1,mPosition,mHomeBean?.xRegionType?:-1,mHomeBean?.homeModelVo?.layoutId?:-1,mHomeBean?.homeModelVo?.modelType?:-1)
            )
        }

    }
}
