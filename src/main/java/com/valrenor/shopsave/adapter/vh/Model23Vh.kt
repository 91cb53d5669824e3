/*
 * Binds a home-feed section with a logo, a title and a horizontal list of content entries, and
 * hides the row when there is no content. setData stores the content list in mExposureData and
 * loads the header. It then waits until the RecyclerView is laid out before building the list,
 * because the adapter needs the measured width. A tap on an entry jumps with an ExposureBean for
 * that entry, and setExposureData reports one exposure per ContentData in the stored list.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.ada.Model23RvAdapter
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import app.display.DensityUtil

class Model23Vh(private val context: Context, itemView: View) : BaseHomeVh(context, itemView) {
    private val iv_logo: ImageView = itemView.findViewById(R.id.iv_logo)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val rv: RecyclerView = itemView.findViewById(R.id.rv)
    /**
     * 50dp in pixels, later subtracted from the list width. At density 3 this is 150px, so a
     * 1080px list passes 930 to the adapter.
     */
    private val widthPixels = DensityUtil.dp2px(context, 50f)

    fun setData(data: HomeBean) {
        // Missing or empty contentData hides the whole item view. Valid content makes it
        // visible again.
        if (data.homeModelVo == null || data.homeModelVo?.contentData.isNullOrEmpty()) {
            // 设置itemView不可见
            itemView.visibility = View.GONE
            return
        }
        val homeModelVo = data.homeModelVo ?: return
        // View holders are reused, so a row hidden by an earlier empty bind must be shown again
        // here.
        itemView.visibility = View.VISIBLE
        // Stores the list itself rather than the HomeBean, which is why setExposureData checks for
        // a List.
        mExposureData = homeModelVo.contentData

        Glide.with(context).load(homeModelVo.layoutImg).placeholder(R.mipmap.ic_defalut_cir)
            .error(R.mipmap.ic_defalut_cir).into(iv_logo)
        // A null or empty title is set to "" so a reused row does not keep an older title.
        if (TextUtils.isEmpty(homeModelVo.layoutTitle)) {
            tv_title.text = ""
        } else {
            tv_title.text = homeModelVo.layoutTitle
        }
        // post runs after layout, so rv.width is measured and not still 0. Each bind replaces both
        // the layout manager and the adapter.
        rv.post {
            // One span in horizontal orientation gives a single scrolling row.
            rv.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
            val rvadapter = Model23RvAdapter(context, rv.width - widthPixels)
            rvadapter.clearAll()
            rvadapter.addData(homeModelVo.contentData)
            rvadapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<ContentData> {
                // The position is the entry's index in the adapter and is sent as the in-list
                // index, alongside the entry's id and name.
                override fun baseRvItemClick(position: Int, data: ContentData) {
                    JumpHelp.go(data.jump, context, data.name,
                        ExposureBean(
                            "home_model_23",
                            mPosition,  //用于标记曝光位置
                            data.id,
                            position, //用于标记曝光位置
                            mHomeBean?.xRegionType ?: -1,
                            mHomeBean?.homeModelVo?.layoutId ?: -1L,//用于标记首页模块单例id
                            mHomeBean?.homeModelVo?.modelType ?: -1 //用于标记模块类型
                        )
                    )
                }
            })
            rv.adapter = rvadapter
        }
    }


    override fun setExposureData() {
        if (!checkCanRecordExposure()) return
        // Any other stored value, such as null, skips reporting.
        if (mExposureData !is List<*>) return
        //曝光数据需封装到ExposureBean对象中,然后调用ResourceStatisticsHelp.setExposureData(ExposureBean)
        for ((index, any) in (mExposureData as List<*>).withIndex()) {
            // Elements that are not ContentData are skipped, but they still advance the index, so
            // later entries keep their list positions.
            if (any is ContentData) {
                ResourceStatisticsHelp.setExposureData(
                    ExposureBean(
                        "home_model_23",//用于标记模块
                        mPosition,  //用于标记曝光位置
                        any.id,
                        index,//列表内的曝光位置
                        mHomeBean?.xRegionType
                            ?: -1,
                        mHomeBean?.homeModelVo?.layoutId
                            ?: -1L,//用于标记首页模块单例id
                        mHomeBean?.homeModelVo?.modelType ?: -1 //用于标记模块类型
                    )
                )
            }
        }
        return
    }
}
