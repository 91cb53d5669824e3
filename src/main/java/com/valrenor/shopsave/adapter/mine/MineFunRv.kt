/*
 * Shows ContentData entries as icon-and-title rows with an optional tag or count badge. A tap goes
 * to JumpHelper.jump with an ExposureBean built from the entry and from the HomeBean given through
 * setHomeBean. The icon shows ic_defalut_cir both while loading and if loading fails.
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
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import app.intl.JumpHelper
import com.valrenor.shopsave.utils.help.setSingleClickListener

class MineFunRv(
    private val context: Context
) :
    BaseRvAdapter<ContentData>() {

    private var mHomeBean: HomeBean? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_mine_fun, parent, false)
        return MyVh(mView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val mData: ContentData = mDataList[position]
        val vh = holder as MyVh
        Glide.with(context).load(mData.img).placeholder(R.mipmap.ic_defalut_cir)
            .error(R.mipmap.ic_defalut_cir).into(vh.iv_img)
        vh.tv_title.text = mData.name
        // Both badges are hidden first because rows are recycled. The branch below turns at most
        // one back on, so a badge shown for one entry never stays visible for the next.
        vh.tv_red_dot.visibility = View.GONE
        vh.tv_tag.visibility = View.GONE
        /**
         * superscriptType	角标类型 0无 1 NEW 2 Hot 3 mubmer
         * superscriptCon	角标内容 superscriptType 3时候显示
         */
        when (mData.superscriptType) {
            0 -> {

            }
            // Type 1 shows tvTag with whatever text the layout gives it. Types 0 and 2, and any
            // value not listed, leave both badges hidden.
            1 -> {
                vh.tv_tag.visibility = View.VISIBLE
            }
            2 -> {

            }
            3 -> {
                vh.tv_red_dot.visibility = View.VISIBLE
                // Only type 3 sets the count text; for other types the old text may remain, but
                // the badge is hidden.
                vh.tv_red_dot.text = mData.superscriptCon.toString()
            }
        }

        vh.itemView.setSingleClickListener {
            // The HomeBean fields are read at tap time. They default to -1, or -1L for the layout
            // id, when no HomeBean or homeModelVo is set.
            JumpHelper.jump(
                mData.jump, context, exposureBean = ExposureBean(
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
        val iv_img: ImageView = itemView.findViewById<View>(R.id.ivImage) as ImageView
        val tv_title: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView
        val tv_tag: TextView = itemView.findViewById<View>(R.id.tvTag) as TextView
        val tv_red_dot: TextView = itemView.findViewById<View>(R.id.tvCount) as TextView

    }
}
