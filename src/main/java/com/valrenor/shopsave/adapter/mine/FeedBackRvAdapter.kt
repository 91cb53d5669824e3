/*
 * Shows feedback image URIs as fixed-height tiles, followed by an add tile while fewer than five
 * URIs are present. getItemCount and getItemViewType together decide where the add tile sits, and
 * onCreateViewHolder picks the holder type from that. onBindViewHolder either loads the URI with
 * Glide or attaches the add tile to the listener passed to setRvListener.
 */
package com.valrenor.shopsave.adapter.mine

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils

class FeedBackRvAdapter(private val context: Context) : BaseRvAdapter<Uri>() {
    companion object {
        const val IMG = 0
        const val ADD_IMG = 1
    }

    private var mImgHeight = 0
    private var mOnItemClickListenter: OnItemClickListenter? = null

    init {
        // Tile height is a quarter of the screen width after 50dp is taken off, using integer
        // division. For example, a 1080px screen at density 3 gives (1080 - 150) / 4 = 232px.
        mImgHeight = (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 50f)) / 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder =
            if (viewType == IMG) {
                val mView: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_feedback_img, parent, false)
                val viewHolder: RecyclerView.ViewHolder = ImgVh(mView)
                viewHolder
            } else {
                val mView: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_rv_feedback_img, parent, false)
                val viewHolder: RecyclerView.ViewHolder = AddImgVh(mView)
                viewHolder
            }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == IMG) {
            val vh = holder as ImgVh
            val layoutParams = vh.iv_img.layoutParams
            (layoutParams as LinearLayout.LayoutParams).height = mImgHeight
            vh.iv_img.layoutParams = layoutParams
            Glide.with(context).load(mDataList[position]).into(vh.iv_img)
        } else {
            val vh = holder as AddImgVh
            val layoutParams = vh.iv_img.layoutParams
            (layoutParams as LinearLayout.LayoutParams).height = mImgHeight
            vh.iv_img.layoutParams = layoutParams
            vh.iv_img.setImageResource(R.mipmap.ic_add_img)
            // The handler is attached again on each bind and reads the listener only when clicked,
            // so a listener set after binding still receives clickAdd. If no listener is set, the
            // click does nothing.
            vh.iv_img.setSingleClickListener {
                mOnItemClickListenter?.let {
                    it.clickAdd()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        var count = mDataList.size
        // With 3 URIs this gives 4 items, and the last one is the add tile. An empty list gives a
        // single add tile. At 5 or more URIs the count stays 5, so URIs past index 4 are never
        // shown.
        if (count < 5) {
            return count + 1
        }
        return 5
    }

    override fun getItemViewType(position: Int): Int {
        var count = mDataList.size
        if (count < 5) {
            // The add tile is only the slot just after the last URI, and only while fewer than
            // five exist, which matches getItemCount.
            if (position == count) {
                return ADD_IMG
            }
        }
        return IMG
    }

    fun setRvListener(listener: OnItemClickListenter) {
        mOnItemClickListenter = listener
    }

    interface OnItemClickListenter {
        fun clickAdd()
    }

    class ImgVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById<View>(R.id.iv_img) as ImageView

    }

    class AddImgVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById<View>(R.id.iv_img) as ImageView

    }
}
