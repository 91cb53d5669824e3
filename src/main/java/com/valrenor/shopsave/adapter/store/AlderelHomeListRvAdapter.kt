/*
 * Adapter for lists of AlderelStoreBean where every row uses the same holder kind, picked by the
 * mType passed in. getItemViewType returns mType for every position, onCreateViewHolder maps that
 * type to a layout and holder, and onBindViewHolder casts the holder back by the same type before
 * handing it the bean. Has-coupon holders also get a shared CvUtils and an optional promotion-code
 * popup.
 */
package com.valrenor.shopsave.adapter.store

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.store.vh.HasCouponVh
import com.valrenor.shopsave.adapter.store.vh.NoCouponVh
import com.valrenor.shopsave.adapter.store.vh.StroeSearchVh
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.utils.cv.CvUtils
import com.valrenor.shopsave.utils.view.pop.CopyPromotionCodePop

class AlderelHomeListRvAdapter(private val context: Context, private val mType: Int
                               ,private val locotPage:Int=-1
                               ,private val dealRegion:Int=0
                               ,private  val mCode:String="" )
    : BaseRvAdapter<AlderelStoreBean>() {
    /**
     * COLLECT reuses the no-coupon holder and HAS_COUPON_SEARCH reuses the has-coupon holder; any
     * other number falls back to the search layout.
     */
    companion object {
        const val VH_TYPE_SEARCH :Int= 0
        const val VH_TYPE_NO_COUPON :Int= 1
        const val VH_TYPE_HAS_COUPON :Int= 2
        const val VH_TYPE_COLLECT :Int= 3
        /**
         * 有优惠卷的带搜索的渲染
         */
        const val VH_TYPE_HAS_COUPON_SEARCH :Int= 4
    }

    /**
     * A single instance per adapter, given to every HasCouponVh it creates.
     */
    private val mCvUtils:CvUtils= CvUtils(context)
    /**
     * Stays null until setPopInit runs, and has-coupon rows bound before that receive null.
     */
    private var mCopyPromotionCodePop: CopyPromotionCodePop?=null


    /**
     * Builds the popup from an Activity, separate from the adapter's own context; its dismiss
     * callback does nothing.
     */
    fun setPopInit(activity: Activity) {
        mCopyPromotionCodePop= CopyPromotionCodePop(activity, context,object:CopyPromotionCodePop.PopDimmissListener{
            override fun dimmiss() {
            }
        })
    }

    /**
     * locotPage defaults to -1, dealRegion to 0 and mCode to "". All three go to NoCouponVh, and
     * only locotPage goes to HasCouponVh.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType){
            VH_TYPE_SEARCH ->{
                val layout = LayoutInflater.from(context).inflate(R.layout.item_alderel_list_search, parent, false)
                return StroeSearchVh(layout,context)
            }
            VH_TYPE_NO_COUPON ,VH_TYPE_COLLECT->{
                val layout = LayoutInflater.from(context).inflate(R.layout.item_alderel_list_no_coupon, parent, false)
                return NoCouponVh(layout,context,locotPage,dealRegion,mCode)
            }
            VH_TYPE_HAS_COUPON,VH_TYPE_HAS_COUPON_SEARCH -> {
                val layout = LayoutInflater.from(context).inflate(R.layout.item_alderel_list_has_coupon, parent, false)
                return HasCouponVh(layout,context,mCvUtils,locotPage)
            }
            else -> {
                val layout = LayoutInflater.from(context).inflate(R.layout.item_alderel_list_search, parent, false)
                return StroeSearchVh(layout,context)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        // Casts are keyed on the holder's view type, which matches the type used when it was
        // created, so each cast meets the holder class built for it.
        when(holder.getItemViewType()){
            VH_TYPE_SEARCH ->{
                (holder as StroeSearchVh).setData(bean)
            }
            VH_TYPE_NO_COUPON,VH_TYPE_COLLECT->{
                 (holder as NoCouponVh).setData(bean)
            }
            VH_TYPE_HAS_COUPON,VH_TYPE_HAS_COUPON_SEARCH -> {
                (holder as HasCouponVh).setData(bean,mCopyPromotionCodePop)
            }
        }
    }

    /**
     * The position is ignored, so a single mType applies to the whole list.
     */
    override fun getItemViewType(position: Int): Int {
        return mType
    }
}
