/*
 * Shows recent withdrawal methods as a list, one row per WithdrawMethodBean in mDataList, each
 * with an icon loaded by Glide, the method name and the account details.
 */
package com.valrenor.shopsave.adapter.wallet

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.WithdrawMethodBean

class RecentWithdrawRvAdapter(private val context: Context) :
    BaseRvAdapter<WithdrawMethodBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // requires.
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_recent_withdraw, parent, false)
        return MyVh(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = mDataList[position]
        val vh = holder as MyVh

        Glide.with(context).load(bean.image).into(vh.iv_img)
        vh.tv_title.setText(bean.withdrawMethodName)
        // With a bank name, the info text takes two lines, bank name above account; with a null or
        // empty bank name, only the account is shown.
        if (TextUtils.isEmpty(bean.bankName)) {
            vh.tv_info.setText(bean.account)
        } else {
            vh.tv_info.setText(bean.bankName + "\n" + bean.account)
        }
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
    }
}
