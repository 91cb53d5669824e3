/*
 * Shows banner pages of up to two image-and-name pairs side by side, built from each page's list
 * of ContentData. onBindView gives both images a shared height, fills the first pair, and either
 * fills or hides the second. setData wires the image and the name to the same jump. That jump
 * carries exposure data built from mAppViewPosition and mHomeBean, which setHomeData stores. They
 * are read when a click happens, so a later setHomeData call changes what already-bound pages
 * report.
 */
package com.valrenor.shopsave.adapter.home.ada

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
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import app.intl.JumpHelper
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.youth.banner.adapter.BannerAdapter

class Model14BannerAdapter constructor(private val context: Context, datas: List<List<ContentData>>) : BannerAdapter<List<ContentData>, RecyclerView.ViewHolder>(datas) {
    /**
     * A Double equal to half of the screen width minus 24dp, times 0.404624277. For example,
     * 1080px at density 3 gives (1080-72)/2 = 504, then about 203.9, which toInt truncates to
     * 203px at bind time.
     */
    private val mImgHeight = (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 24f)) / 2 * 0.404624277
    var mAppViewPosition = 0
    var mHomeBean: HomeBean? = null
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_model14_banner_item, parent, false)
        return ImgVh(view)
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: List<ContentData>?, position: Int, size: Int) {
        // A null or empty page returns before any view is touched.
        if (data.isNullOrEmpty()) return
        val vh = holder as ImgVh
        val layoutParams = vh.iv.layoutParams
        layoutParams.height = mImgHeight.toInt()
        vh.iv.layoutParams = layoutParams
        val layoutParams1 = vh.iv2.layoutParams
        layoutParams1.height = mImgHeight.toInt()
        vh.iv2.layoutParams = layoutParams1
        // With one item, only the first pair is filled and the second pair's views are hidden.
        if (data.size == 1) {
            setData(vh.iv, vh.tv_name, data[0])
            vh.iv2.visibility = View.INVISIBLE
            vh.tv_name2.visibility = View.INVISIBLE
        } else {
            // Pages with more than two items show only the first two.
            setData(vh.iv, vh.tv_name, data[0])
            setData(vh.iv2, vh.tv_name2, data[1])
        }
    }

    private fun setData(iv: ImageView, tv_name: TextView, data: ContentData) {
        // Forces both views visible, undoing the INVISIBLE that a one-item page may have left on a
        // recycled holder.
        iv.visibility = View.VISIBLE
        tv_name.visibility = View.VISIBLE
        Glide.with(context).load(data.img)
                .placeholder(R.mipmap.ic_defalut_8)
                .error(R.mipmap.ic_defalut_8)
                .transform(CenterInside())
                .into(iv)
        tv_name.text = data.name
        iv.setSingleClickListener {
            // Each exposure field falls back to -1 (or -1L for the layout id) when no home bean is
            // set. The first argument is always an empty string and the fourth is always -1.
            JumpHelper.jump(data.jump, context, exposureBean = ExposureBean("", mAppViewPosition, data.id, -1, mHomeBean?.xRegionType ?: -1, mHomeBean?.homeModelVo?.layoutId ?: -1L, mHomeBean?.homeModelVo?.modelType ?: -1))
        }
        tv_name.setSingleClickListener {
            JumpHelper.jump(data.jump, context, exposureBean = ExposureBean("", mAppViewPosition, data.id, -1, mHomeBean?.xRegionType ?: -1, mHomeBean?.homeModelVo?.layoutId ?: -1L, mHomeBean?.homeModelVo?.modelType ?: -1))
        }
    }

    class ImgVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.image_1)
        val iv2: ImageView = itemView.findViewById(R.id.image_2)
        val tv_name: TextView = itemView.findViewById(R.id.name_1)
        val tv_name2: TextView = itemView.findViewById(R.id.name_2)
    }


    /**首页的曝光数据*/
    fun setHomeData(data: HomeBean?, position: Int) {
        mHomeBean = data
        mAppViewPosition = position
    }
}
