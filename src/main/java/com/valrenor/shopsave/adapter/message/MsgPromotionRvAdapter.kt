/*
 * Binds MsgProfit items as promotion rows with an image, the time and the content used as title
 * text. Only the title color depends on read status. Images load through Glide, fitted with
 * CenterInside and then cut to rounded corners whose radius is fixed when the adapter is built.
 * Clicking the ll_msg container, rather than the whole item view, reports the read with the code 3
 * and the msgId and follows the jump target. It also marks an unread item as status 1 before
 * handing it to changeOneData.
 */
package com.valrenor.shopsave.adapter.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.MsgProfit
import com.valrenor.shopsave.persenter.product.MarkMsgReadStatusPersenter
import app.intl.JumpHelper
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.display.DensityUtil
import com.valrenor.shopsave.utils.time.FormatTimeHelp

class MsgPromotionRvAdapter(private val context: Context): BaseRvAdapter<MsgProfit>() {

    /**
     * Converted from 10 dp to pixels once at construction using the adapter's context, then reused
     * by every bind.
     */
    val radius = DensityUtil.dp2px(context,10f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_msg_promotion, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        holder as MyVh

        if (data.status == 0){
            holder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.c6))
        }else{
            holder.tv_title.setTextColor(ContextCompat.getColor(context,R.color.c4))
        }


        // The same default image serves as the placeholder while loading and as the error image
        // when the load fails. Transformations run in the listed order, so the image is fitted
        // first and rounded second.
        Glide.with(context).load(data.contentImg)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .transform(MultiTransformation(CenterInside(), RoundedCorners(radius)))
            .into(holder.iv_img)
        holder.tv_time.text = FormatTimeHelp.getMMdd2(data.msgTime,context)
        // The title view shows content; the item's title field is not displayed in this row.
        holder.tv_title.text = data.content

        holder.ll_msg.setSingleClickListener {

            //阅读记录
            MarkMsgReadStatusPersenter.APImarkMsgReadStatus(context,3,data.msgId)

            JumpHelper.jump(data.jump,context)

            // Only an unread item is changed, so repeated clicks do not rewrite it or trigger
            // another redraw.
            if (data.status == 0){
                data.status = 1
                changeOneData(position, data)
            }

        }


    }


    class MyVh(view: View): RecyclerView.ViewHolder(view){
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        val iv_img = view.findViewById<ImageView>(R.id.iv_img)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)

        val ll_msg = view.findViewById<ConstraintLayout>(R.id.ll_msg)


    }

}
