/*
 * Shows a list of image strings as rounded, center-cropped thumbnails loaded by Glide, and opens
 * ShowImgActivity when one is tapped. Both cell sizes are computed once from the screen width when
 * the adapter is built. Each cell's height depends on the total number of items: 1, 2 or 4 use the
 * two-column size, and any other count uses the three-column size.
 */
package com.valrenor.shopsave.adapter.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.util.ShowImgActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils

class FeedImgRvAdapter(private val context: Context) : BaseRvAdapter<String>() {

    private val radius: Int = DensityUtil.dp2px(context, 10F)

    /**
     * Half the screen width after three 3dp gaps; for example, a 1080px screen at density 3 gives
     * (1080 - 27) / 2 = 526px.
     */
    private val itemWidth2: Int =
        (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 3F) * 3) / 2

    /**
     * A third of what is left after 70dp of side space and four 3dp gaps.
     */
    private val itemWidth3: Int =
        (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(
            context,
            35F + 35F
        ) - DensityUtil.dp2px(context, 3F) * 4) /
                3


    class MyVh(v: View) : RecyclerView.ViewHolder(v) {
        val iv_img: ImageView = v.findViewById(R.id.iv_img)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MyVh(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_rv_feed_img,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MyVh
        // Only the height is set here, so the layout decides the width.
        val lp = holder.iv_img.layoutParams
        when (mDataList.size) {
            1, 2, 4 -> lp.height = itemWidth2
            else -> lp.height = itemWidth3
        }
        holder.iv_img.layoutParams = lp


        Glide.with(context)
            .load(mDataList[position])
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
            .into(holder.iv_img)


        // The viewer gets the tapped position and the whole list, so it can start at that image.
        holder.itemView.setSingleClickListener {
            ShowImgActivity.start(context, position, mDataList as ArrayList<String>, true)
        }
    }
}
