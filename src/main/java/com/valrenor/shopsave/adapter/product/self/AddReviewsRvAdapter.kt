/*
 * Shows the images picked for a review as tiles, followed by an add tile, with six tiles at most
 * in total. getItemCount and getItemViewType together decide whether the last slot is the add
 * tile. Binding sets each tile's height from one value computed at construction. Clicks go to the
 * listener passed to setRvListener: the add tile calls clickAdd, and an image's close icon calls
 * removeItem with its position.
 */
package com.valrenor.shopsave.adapter.product.self

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils

class AddReviewsRvAdapter(private val context: Context) : BaseRvAdapter<Uri>() {
    private var mOnItemClickListenter: OnAddListenter? = null
    /**
     * Screen width minus 50dp, split four ways. For example, a 1080 px screen at density 3 gives
     * (1080 - 150) / 4 = 232 px. This is computed once, so later screen-width changes are not
     * picked up.
     */
    private var mImgHeight =
        (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(
            context,
            50f
        )) / 4

    companion object {
        const val IMG = 0//图片
        const val ADD_IMG = 1//添加图片按钮
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == IMG) {
            ImgVh(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_rv_add_review_img,
                    parent,
                    false
                )
            )
        } else {
            AddImgVh(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_rv_add_review_img_add,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == IMG) {
            holder as ImgVh
            // Image tiles set the height on the image view, while the add tile below sets it on
            // the whole item view.
            val params = holder.iv_img.layoutParams
            params.height = mImgHeight
            holder.iv_img.layoutParams = params

            // Passes the position captured at bind time. This adapter does not change mDataList
            // here; removal is left to the listener.
            holder.iv_close.setSingleClickListener {
                mOnItemClickListenter?.removeItem(position)
            }
            Glide.with(context)
                .load(mDataList[position])
                .into(holder.iv_img)

        } else {
            holder as AddImgVh
            val params = holder.itemView.layoutParams
            params.height = mImgHeight
            holder.itemView.layoutParams = params
            holder.iv_img.setImageResource(R.mipmap.ic_add_review_add)
            holder.itemView.setSingleClickListener {
                mOnItemClickListenter?.clickAdd()
            }
        }

    }

    override fun getItemCount(): Int {
        // Three images give 4 items, with the last one being the add tile. Six or more images give
        // exactly 6 items with no add tile, and any images past the sixth are not shown.
        return if (mDataList.size < 6) mDataList.size + 1 else 6
    }

    override fun getItemViewType(position: Int): Int {
        // The add tile sits at index mDataList.size. That index exists only while there are fewer
        // than six images.
        return if (mDataList.size < 6 && mDataList.size == position) ADD_IMG else IMG
    }

    class ImgVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val iv_close: ImageView = itemView.findViewById(R.id.iv_close)
    }

    class AddImgVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
    }

    fun setRvListener(listener: OnAddListenter) {
        mOnItemClickListenter = listener
    }

    interface OnAddListenter {
        fun clickAdd()
        fun removeItem(position: Int)
    }
}
