/*
 * Feeds a product-detail banner where, when videoPath is non-empty, the first data entry plays as
 * a video and every other entry is an image. getItemViewType picks the holder type and
 * onCreateHolder inflates the matching layout. onBindView then either sets up the video, with the
 * second entry as its poster and a one-time autoplay, or loads the image with a scale and size
 * chosen by rvType. Image taps only act for TYPE_SELF_PRODUCT and TYPE_SELF_MIDPAGE, calling the
 * optional OnBannerListener and, on self product pages, opening ShowImgActivity.
 */
package com.valrenor.shopsave.adapter.product.detail

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.util.ShowImgActivity
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.net.NetHelp
import com.valrenor.shopsave.utils.video.ProductBannerVideo
import com.youth.banner.adapter.BannerAdapter

/**
 * 商品详细banner
 */
class VideoBannerAdapter(private val context: Context, private val videoPath: String, private val datas: MutableList<String>?, private val rvType: Int = TYPE_PRODUCT) : BannerAdapter<String?, RecyclerView.ViewHolder>(datas) {

    companion object {
        /**
         * VIDEO and IMG are view types; the TYPE_ values are rvType modes and are never returned
         * by getItemViewType.
         */
        const val VIDEO = 0 //视频类型
        const val IMG = 1 //图片类型
        const val TYPE_PRODUCT = 2 //商品列表
        const val TYPE_DEAL = 3 //商品专场
        const val TYPE_SELF_PRODUCT = 4 //自建页
        const val TYPE_SELF_MIDPAGE = 5 //自建中间页
    }
    private var mOnBannerListener: OnBannerListener? = null
    /**
     * True only if the device was on Wi-Fi when the adapter was built; it is the gate for the
     * single autoplay.
     */
    private var isFirst = NetHelp.isWifi(context)


    /**
     * banner多viewtype
     */
    override fun getItemViewType(position: Int): Int {
        //banner首页是视频
        return if (position == 0 && !TextUtils.isEmpty(videoPath)) VIDEO
        //其余是图片
        else IMG
    }

    override fun setIncreaseCount(increaseCount: Int) {
        // Whatever count is requested, the base adapter receives 0, so no extra items are added
        // around the data and position 0 stays the first entry, which getItemViewType treats as
        // the video.
        super.setIncreaseCount(0)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            //视频
            VIDEO -> VideoVh(LayoutInflater.from(parent.context).inflate(R.layout.item_banner_product_video, parent, false))
            //图片
            else -> ImgVh(LayoutInflater.from(parent.context).inflate(R.layout.item_banner_product_img, parent, false))
        }
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: String?, position: Int, size: Int) {
        //判断类型
        when (holder.itemViewType) {
            //视频
            VIDEO -> {
                // The video source is this entry itself; videoPath is only checked for emptiness.
                val vh = holder as VideoVh
                //视频加载
                vh.video.setUp(data,"")
                // The poster is the entry at index 1, and it loads whenever that entry exists.
                if (mDatas.isNotEmpty() && mDatas.size> 1) {
                    //封面
                    Glide.with(context)
                            .load(mDatas[1])
                            .centerInside()
                            .into(vh.video.posterImageView)
                }
                //首次绑定时自动播放，并重置标记
                if (isFirst){
                    // Cleared before playback starts, so later rebinds of the video page never
                    // autoplay again.
                    isFirst = false
                    vh.video.startVideo()
                }
            }
            //图片
            else -> {
                val vh = holder as ImgVh
                //图片加载
                when (rvType) {
                    // Deal and self product pages fit the whole image inside the view; every other
                    // mode crops it to fill the view.
                    TYPE_DEAL,TYPE_SELF_PRODUCT -> vh.iv.scaleType = ImageView.ScaleType.FIT_CENTER
                    else -> vh.iv.scaleType = ImageView.ScaleType.CENTER_CROP
                }

                if (rvType == TYPE_SELF_MIDPAGE){
                    Glide.with(context).load(data).centerInside().placeholder(R.mipmap.ic_defalut_8).error(R.mipmap.ic_defalut_8).into(vh.iv)
                }else{
                    // Outside the self mid page, Glide is asked for a 500 × 500 px image instead
                    // of one sized to the view.
                    Glide.with(context).load(data).centerInside().placeholder(R.mipmap.ic_defalut_8).error(R.mipmap.ic_defalut_8).override(500, 500).into(vh.iv)
                }
                // Replaced on each bind so the click uses this bind's position; for TYPE_PRODUCT
                // and TYPE_DEAL the listener does nothing.
                holder.itemView.setSingleClickListener {
                    //自建页
                    if (rvType == TYPE_SELF_PRODUCT) {
                        //回调外部监听，轮播图点击动画
                        mOnBannerListener?.click(position)
                        ShowImgActivity.goIntent(context,position,datas as ArrayList<String>)
                    }
                    //自建中间页
                    if (rvType == TYPE_SELF_MIDPAGE) {
                        //回调外部监听，轮播图点击动画
                        mOnBannerListener?.click(position)
                    }
                }
            }
        }
    }

    fun setBannerListener(l: OnBannerListener) {
        this.mOnBannerListener = l
    }

    //视频
    class VideoVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val video: ProductBannerVideo = itemView.findViewById(R.id.video)
    }

    //图片
    class ImgVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv)
    }

    //轮播图接口
    interface OnBannerListener {
        fun click(position: Int)
    }
}
