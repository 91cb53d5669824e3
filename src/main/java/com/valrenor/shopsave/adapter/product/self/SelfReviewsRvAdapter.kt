/*
 * Lists product reviews. Each row shows the reviewer's avatar, name, score, time and text, plus a
 * three-column grid of review images when there are any. Image URLs arrive as one comma-separated
 * string. They are split and filtered here, then handed to a new SelfImgRvAdapter built on each
 * bind with this adapter's type and productId.
 */
package com.valrenor.shopsave.adapter.product.self

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.self.SelfImgRvAdapter
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Evaluate
import per.wsj.library.AndRatingBar

class SelfReviewsRvAdapter(private val context: Context, private val type: Int, private val productId: Long = 0) : BaseRvAdapter<Evaluate>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_pro_self_reviews, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position]
        holder as MyVh
        Glide.with(context)
            .load(bean.userImage)
            .placeholder(R.mipmap.ic_defalut_cir_user)
            .error(R.mipmap.ic_defalut_cir_user)
            .circleCrop()
            .into(holder.iv_icon)
        holder.tv_title.text = bean.userName
        // The score is converted to Float because the rating bar takes a float rating.
        holder.rb.rating = bean.goodsScore.toFloat()
        holder.tv_time.text = bean.formatTime
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the string
        // resource instead.
        val comment = if (TextUtils.isEmpty(bean.commentContent)) {
            context.getString(R.string.user_did_not_comment)
        } else {
            bean.commentContent
        }
        holder.tv_info.text = comment
        // A new layout manager is set on every bind, even when the grid is then hidden.
        holder.rv.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        // A value made only of commas passes this check, so the grid is shown with no images.
        if (TextUtils.isEmpty(bean.evaluateImage)) {
            holder.rv.visibility = View.GONE
        } else {
            val list: ArrayList<String> = arrayListOf()
            // For example, "a.jpg,,b.jpg," splits into a.jpg, "", b.jpg and "". The empty pieces
            // are dropped, leaving [a.jpg, b.jpg].
            for (img in bean.evaluateImage.split(",")) {
                if (!TextUtils.isEmpty(img)) {
                    list.add(img)
                }
            }
            holder.rv.visibility = View.VISIBLE
            // A new child adapter is created on every bind. clearAll then addData fills it with
            // this row's images only.
            holder.rv.adapter = SelfImgRvAdapter(context, type, productId).apply {
                clearAll()
                addData(list)
            }
        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val rb: AndRatingBar = itemView.findViewById(R.id.rb)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
        val rv: RecyclerView = itemView.findViewById(R.id.rv)

    }
}
