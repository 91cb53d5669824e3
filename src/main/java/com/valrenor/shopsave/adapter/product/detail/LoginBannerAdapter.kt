/*
 * Supplies the login and register banner pages. Each page inflates item_banner_login and forces
 * its image to a height derived from the screen width. It then loads the ContentData image through
 * Glide with a fallback placeholder and shows the item's name; a null item leaves both the image
 * source and the name null.
 */
package com.valrenor.shopsave.adapter.product.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.youth.banner.adapter.BannerAdapter

/**
 * 登录注册轮播
 */
class LoginBannerAdapter(private val context: Context, datas: MutableList<ContentData?>?) : BannerAdapter<ContentData?, RecyclerView.ViewHolder>(datas) {

    /**
     * Computed once per adapter as screen width minus 70 dp, times 0.551948; for example, a 1080
     * px screen where dp2px gives 210 px yields 870 × 0.551948 ≈ 480.2, truncated to 480 px at
     * bind time.
     */
    private val caculateHeight = (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 35.toFloat() + 35.toFloat())) * 0.551948

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImgVh(LayoutInflater.from(parent.context).inflate(R.layout.item_banner_login, parent, false))
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: ContentData?, position: Int, size: Int) {
        val vh = holder as ImgVh
        //高度
        val layoutParams = vh.iv.layoutParams
        // Set on every bind so recycled holders also get the height.
        layoutParams.height = caculateHeight.toInt()
        vh.iv.layoutParams = layoutParams
        //加载图片
        Glide.with(context)
                .load(data?.img)
                .placeholder(R.mipmap.ic_defalut_8)
                .error(R.mipmap.ic_defalut_8)
                .transform(CenterInside())
                .into(vh.iv)
        //标题
        vh.tv_name.text = data?.name
    }

    //区分内容的Image
    class ImgVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv = itemView.findViewById<ImageView>(R.id.iv)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
    }

}
