/*
 * Lists the products of home module 7 as a ranked row that ends with a "view more" cell, and
 * records click and exposure statistics for them. getItemCount adds one slot past the data, and
 * getItemViewType gives that last slot type 1. onCreateViewHolder therefore inflates the view-more
 * layout for it and the product layout for every other slot. Product cells open product details
 * when clicked, while the view-more cell opens the store page for indexStoreId. Every statistics
 * record reads the module data and position set through setHomeData; until that is called, they go
 * out as -1 and 0.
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
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.product.ProductDetailsActivity
import com.valrenor.shopsave.activity.product.SingleBrandActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Currency
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import app.display.DensityUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/*
 *  Modle7RvAdapter
 *  描述：   首页模型七的列表数据适配器
 * */
class Modle7RvAdapter(private val context:Context,private val international: Currency,private val indexStoreId:Long) : BaseRvAdapter<ProductBean>() {

    private val radius4=DensityUtil.dp2px(context,4f)
    /**
     * This stays null until setHomeData runs. While it is null, the region type, layout id and
     * model type in each ExposureBean are sent as -1.
     */
    private var mHomeBean: HomeBean?=null
    private var mAppViewPosition:Int=0

    // 商品样式的ViewHolder
    inner class VhProduct(itemView: View) : RecyclerView.ViewHolder(itemView){
        val iv_img:ImageView= itemView.findViewById(R.id.iv_img)
        val iv_sort:ImageView= itemView.findViewById(R.id.iv_sort)
        val tv_title:TextView= itemView.findViewById(R.id.tv_title)
        val tv_commission:TextView= itemView.findViewById(R.id.tv_commission)

        private var mData:ProductBean?=null
        private var mPosition:Int=0

        /**
         * This keeps the bound product and position so that setExposureData reports the item this
         * holder shows now, not one from an earlier bind.
         */
        fun setData(data:ProductBean,position:Int){
            this.mData=data
            this.mPosition=position
        }

        /*
         * 设置商品样式的数据曝光
         */
        fun setExposureData(){
            // Exposure is recorded only when the item view's tag under this key equals 1; a
            // missing or different tag returns without recording.
            if (itemView.getTag(2020112702)!=1) return

            ResourceStatisticsHelp.setExposureData(
                    ExposureBean(
                            "home_model_7",
                            mAppViewPosition,
                            mData?.productId?:-1L,
                            mPosition,
                            mHomeBean?.xRegionType?:-1,
                            mHomeBean?.homeModelVo?.layoutId?:-1L,
                            mHomeBean?.homeModelVo?.modelType?:-1
                    )
            )
        }
    }

    // 查看更多的ViewHolder
    class VhViewMore(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * A viewType of 0 gets a product cell; any other value gets the view-more cell.
         */
        val holder:RecyclerView.ViewHolder= if (viewType==0){
            VhProduct(
                    LayoutInflater.from(context).inflate(R.layout.item_rv_model7_product, parent, false)
            )
        }else {
            VhViewMore(
                    LayoutInflater.from(context).inflate(R.layout.item_rv_model7and8_view_more, parent, false)
            )
        }
        return holder
    }
    /*
     *   函数名：onBindViewHolder
     *   描述：  数据绑定
     * */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType==0){
            // Only positions below mDataList.size have type 0, because the extra last slot is type
            // 1, so this index is within the list.
            val bean=mDataList[position]
            val vh = holder as VhProduct
            vh.setData(bean,position)
            // 加载商品图片
            Glide.with(context)
                    .load(bean.productMainImageUrl)
                    .placeholder(R.mipmap.ic_defalut_3)
                    .error(R.mipmap.ic_defalut_3)
                    .override(400,400)
                    .transform(RoundedCornersTransformation(radius4,0,RoundedCornersTransformation.CornerType.ALL))
                    .into(vh.iv_img)
            // 加载排序图片
            val sort=when(position){
                // Positions 0 to 11 map to their own rank badge. From 12 on, sort is -1 and the
                // badge is hidden.
                0-> R.mipmap.ic_sort_0
                1-> R.mipmap.ic_sort_1
                2-> R.mipmap.ic_sort_2
                3-> R.mipmap.ic_sort_3
                4-> R.mipmap.ic_sort_4
                5-> R.mipmap.ic_sort_5
                6-> R.mipmap.ic_sort_6
                7-> R.mipmap.ic_sort_7
                8-> R.mipmap.ic_sort_8
                9-> R.mipmap.ic_sort_9
                10-> R.mipmap.ic_sort_10
                11-> R.mipmap.ic_sort_11
                else -> -1
            }
            if (sort!=-1){
                vh.iv_sort.visibility=View.VISIBLE
                vh.iv_sort.setImageResource(sort)
            }else{
                // INVISIBLE keeps the badge's space in the layout. Setting visibility on every
                // bind also clears a badge left by a recycled holder.
                vh.iv_sort.visibility=View.INVISIBLE
            }

            // 设置商品标题
            vh.tv_title.text=bean.productTitle
            // 设置商品佣金值
            vh.tv_commission.text=international.currencySymbol + bean.totalCommissionFormat
            // 设置点击跳转
            vh.itemView.setSingleClickListener{
                // 跳转至商品详情页面
                ProductDetailsActivity.goIntent(context,bean.productId)
                // 保存数据，用于添加点击和曝光的统计数据
                ResourceStatisticsHelp.setClickData(
                        ExposureBean(
                                "home_model_7",
                                mAppViewPosition,
                                bean.productId,
                                position,
                                mHomeBean?.xRegionType?:-1,
                                mHomeBean?.homeModelVo?.layoutId?:-1L,
                                mHomeBean?.homeModelVo?.modelType?:-1
                        )
                )
            }
        }else{
            // The view-more cell reports indexStoreId as the item id and -1 as the position, which
            // sets it apart from product clicks.
            holder.itemView.setSingleClickListener {
                SingleBrandActivity.goIntent(context,indexStoreId)
                // 保存数据，用于添加点击和曝光的统计数据
                ResourceStatisticsHelp.setClickData(
                        ExposureBean(
                                "home_model_7",
                                mAppViewPosition,
                                indexStoreId,
                                -1,
                                mHomeBean?.xRegionType?:-1,
                                mHomeBean?.homeModelVo?.layoutId?:-1L,
                                mHomeBean?.homeModelVo?.modelType?:-1
                        )
                )
            }
        }
    }
    // 加1,用于展示最后一个查看更多页面的样式
    override fun getItemCount(): Int {
        // With 5 products this returns 6: positions 0 to 4 are products and 5 is view-more. An
        // empty list still shows the one view-more cell.
        return mDataList.size+1
    }

    override fun getItemViewType(position: Int): Int {
        // itemCount - 1 is the index of the added last slot, so only that slot gets type 1.
        return if (position<itemCount-1) 0 else 1
    }
    /*
     * 设置列表的数据保存对象，和当前条目位于第几个位置
     * @param data 首页数据保存对象
     * @param position 列表位于第几个位置
     */
    fun setHomeData(data:HomeBean?,position:Int){
        // These values are read when a click or exposure happens, not copied into holders. A later
        // call therefore changes what is reported for views already on screen.
        this.mHomeBean=data
        this.mAppViewPosition=position
    }
}
