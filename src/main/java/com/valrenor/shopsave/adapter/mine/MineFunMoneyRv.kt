/*
 * Shows ContentData entries as fixed-width cards sized from the screen width. Each card has a
 * center-cropped, round-cornered image and a name, and opens the entry's jump target when tapped.
 * Sizes are computed once in init and applied to every row in onBindViewHolder. setHomeBean
 * supplies the module fields sent in each tap's ExposureBean.
 */
package com.valrenor.shopsave.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils

import kotlin.math.roundToInt

class MineFunMoneyRv(private val context: Context, needLoop: Boolean = false) :
    BaseRvAdapter<ContentData>() {
    private val radius: Int = DensityUtil.dp2px(context, 2f)
    private var mItemWidth: Int = 200
    private var mImgHeight: Int = 200

    private var mHomeBean: HomeBean? = null

    init {
        // Each card takes half the screen width after 52dp is removed, and the image height is
        // that width times 0.4046242, rounded. For example, a 1080px screen at density 3 gives
        // (1080 - 156) / 2 = 462px wide and 462 * 0.4046242 = 186.9, so 187px high. These values
        // replace the 200 defaults.
        mItemWidth = (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 52f)) / 2
        mImgHeight = (mItemWidth * 0.4046242).roundToInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_mine_money, parent, false)
        val viewHolder: RecyclerView.ViewHolder = MyVh(mView)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val mData: ContentData = mDataList[position]
        val vh = holder as MyVh
        // Width and image height are reapplied on every bind, so each row, whether new or
        // recycled, gets the sizes computed in init.
        var layoutParams = vh.itemView.layoutParams
        layoutParams.width = mItemWidth
        vh.itemView.layoutParams = layoutParams
        layoutParams = vh.iv_img.layoutParams
        layoutParams.height = mImgHeight
        vh.iv_img.layoutParams = layoutParams

        Glide.with(context)
            .load(mData.img)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
            .into(vh.iv_img)
        vh.tv_title.text = mData.name

        vh.itemView.setSingleClickListener {
            // mHomeBean is read when the tap happens rather than at bind time, so a later
            // setHomeBean still affects rows already on screen. If no HomeBean is set, or its
            // homeModelVo is null, region type, layout id and model type fall back to -1.
            JumpHelp.go(
                mData.jump,
                context,
                exposure = ExposureBean(
                    "",
                    -99,
                    mData.id,
                    -1,
                    mHomeBean?.homeModelVo?.regionType ?: -1,
                    mHomeBean?.homeModelVo?.layoutId ?: -1L,
                    mHomeBean?.homeModelVo?.modelType ?: -1
                )
            )
        }
    }

    fun setHomeBean(data: HomeBean) {
        mHomeBean = data
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById<View>(R.id.iv_img) as ImageView
        val tv_title: TextView = itemView.findViewById<View>(R.id.tv_title) as TextView
        val tv_watch: TextView = itemView.findViewById<View>(R.id.tv_watch) as TextView

    }
}
