/*
 * Shows image URLs as square thumbnails with rounded corners, loaded through Glide with a default
 * placeholder and error image. The type passed in decides what a tap does: 2 opens a full-screen
 * viewer at the tapped image and logs an event with productId, 1 opens the reviews list for
 * productId, and any other value ignores the tap.
 */
package com.valrenor.shopsave.adapter.self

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
import com.valrenor.shopsave.activity.self.product2.ReviewsListActivity
import com.valrenor.shopsave.activity.util.ShowImgActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.utils.help.setSingleClickListener
import analytics.EventLogger
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils

class SelfImgRvAdapter(private val context: Context,private val type:Int = 1,private val productId:Long = 0) :
    BaseRvAdapter<String>() {
    private val radius = DensityUtil.dp2px(context, 2f)
    /**
     * Three thumbnails per row after 25dp of total margin; e.g. a 1080px screen at density 3 gives
     * (1080 - 75) / 3 = 335px, used for both width and height.
     */
    private val itemWidth = (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 25f)) / 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_feed_img, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as MyVh
        val layoutParams = vh.iv_img.layoutParams
        layoutParams.height = itemWidth
        layoutParams.width = itemWidth
        vh.iv_img.layoutParams = layoutParams
        // CenterCrop runs before RoundedCorners, so the corners are cut on the filled square
        // rather than on the raw image.
        Glide.with(context).load(mDataList[position]).placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
            .into(vh.iv_img)

        vh.itemView.setSingleClickListener {
            if(type ==2){
                ShowImgActivity.start(context,position,mDataList as ArrayList<String>, true)
                EventLogger.instance.logEvent(context,"self_review_list_img_click", mapOf("vL1" to productId))

            }else if(type ==1){
                ReviewsListActivity.start(context,productId, null)
            }
        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    }
}
