/*
 * Shows deal comments in a RecyclerView and lets removable ones be deleted. Each row shows avatar,
 * reviewer, text and time. A tap on the delete icon sends the comment id and row position to
 * CommentDeletePersenter. The adapter is the presenter's view, so the presenter's success callback
 * psAPIcommentDelete comes back here, removes that row and posts a comment-refresh event on
 * EventBus.
 */
package com.valrenor.shopsave.adapter.deal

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
import com.valrenor.shopsave.bean.DealCommentBean
import com.valrenor.shopsave.persenter.deal.CommentDeleteIF
import com.valrenor.shopsave.persenter.deal.CommentDeletePersenter
import com.valrenor.shopsave.utils.eventbus.ETag7800Deal
import com.valrenor.shopsave.utils.help.setSingleClickListener
import org.greenrobot.eventbus.EventBus

/**  deal-customer-rv-adapter */
class DealCustomerRvAdapter(private val context: Context, private val isDealDetails:Boolean =false) : BaseRvAdapter<DealCommentBean>(),
    CommentDeleteIF.View {

    /**
     * It is created with this adapter as its view, which is how the ps callbacks below get called.
     */
    private var mCommentDeletePersenter : CommentDeletePersenter = CommentDeletePersenter(context,this)

    inner class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val iv_delete: ImageView = itemView.findViewById(R.id.iv_delete)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = MyVh(LayoutInflater.from(context).inflate(R.layout.item_rv_deal_customer,parent,false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean:DealCommentBean = mDataList[position]
        val vh:MyVh=holder as MyVh
        Glide.with(context).load(bean.dealCommentIcon).placeholder(R.mipmap.ic_defalut_cir_user).error(
            R.mipmap.ic_defalut_cir_user).circleCrop().into(vh.iv_icon)
        vh.tv_title.text=bean.dealCommentReviewer
        vh.tv_info.text=bean.dealCommentText
        // The deal-details mode limits comments to 2 lines; otherwise the limit is 200, which lets
        // long comments show in full.
        vh.tv_info.setMaxLines(if (isDealDetails)  2 else  200)
        vh.tv_time.text=bean.dealCommentTime
        // Only the exact string "1" shows the delete icon; any other value, null included, hides
        // it.
        vh.iv_delete.visibility= if (bean.dealCommentTagDelete == "1") View.VISIBLE else View.GONE

        vh.iv_delete.setSingleClickListener {
            // The position captured at bind time goes through the request and comes back to
            // psAPIcommentDelete as the index to remove.
            mCommentDeletePersenter.APIcommentDelete(bean.id,position)
        }
    }

    override fun psAPIcommentDelete(data: String, position: Int) {
        clearOneData(position)
        EventBus.getDefault().post(ETag7800Deal(ETag7800Deal.DEAL_REFRESH_COMMENT))
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
       
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        
    }
}
