/*
 * Shows a bottom-anchored coupon list and dims the activity window while it is open. The init
 * block builds the window and wires item clicks once. showPop refills the adapter, stores the
 * product id and transfer field that later click events carry, dims the window and shows the
 * popup. Every dismissal runs the dismiss listener, which restores the alpha; this covers dimmiss,
 * an outside tap and back.
 */
package com.valrenor.shopsave.utils.view.pop.self

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.mine.SelfProListByCouponActivity
import com.valrenor.shopsave.adapter.pop.SelfCouponRvAdapter
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import com.valrenor.shopsave.utils.view.pop.PopWindowAlphaChnage

/**
 * @Description: 自营优惠券弹框
 */
class SelfCouponPop(private val mActivity: BaseActivity, private val mContext: Context) {
    private lateinit var rv: RecyclerView
    private lateinit var mPopupWindow: PopupWindow
    private val mSelfCouponRvAdapter = SelfCouponRvAdapter(mContext)
    private var mdataList: MutableList<ProductCoupon>? = null
    /**
     * Set by showPop and sent as vL1 in both click events, so clicks always log the product from
     * the latest showPop.
     */
    private var mProductId: Long = 0L
    private var mTransferField: JSONObject? = null

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_self_coupon, null)
        mPopupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            SizeUtils.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 160f)
        ).apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = R.style.SharePopAnimation
            // An empty but non-null background lets the outside-touch setting dismiss the popup.
            setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
            setOnDismissListener {
                // Passes 0.6 to 1, the reverse of the range used when showing.
                PopWindowAlphaChnage.getInstance()
                    .animaChange(floatArrayOf(0.6f, 1f), mActivity.window)
            }
        }

        rv = view.findViewById(R.id.rv)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mSelfCouponRvAdapter
        mSelfCouponRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<ProductCoupon>{
            override fun baseRvItemClick(position: Int, data: ProductCoupon) {
                // A value of 0 takes the claim path, and any other value opens the coupon's
                // product list. The claim request is sent only when JumpHelp.nendLogin returns
                // true, but the get event is logged either way.
                if (data.isReceiver == 0) {
                    if (JumpHelp.nendLogin(mContext)) {
                        mSelfCouponRvAdapter.mSelfCouponReceivePersenter.APIselfCouponReceive(data.cpId, data, position)
                    }
                    EventHelp.getInstance().logEvent(mActivity, "self_pd_coupon_pop_get", mapOf("vL1" to mProductId, "vL2" to data.cpId), transferField = mTransferField)
                } else {
                    //使用优惠券
                    SelfProListByCouponActivity.goIntent(mContext, data.cpId)
                    EventHelp.getInstance().logEvent(mActivity, "self_pd_coupon_pop_use", mapOf("vL1" to mProductId, "vL2" to data.cpId), transferField = mTransferField)
                }
            }
        })

        //防止点击穿透
        view.setOnClickListener {  }
    }

    /**
     * @Description: 展示pop
     */
    fun showPop(view: View, dataList: MutableList<ProductCoupon>?, productId: Long, transferField: JSONObject?) {
        // A null or empty list returns at once: nothing is shown, and the previous product id and
        // transfer field stay.
        if (dataList != null && dataList.isNotEmpty()) {
            mdataList = dataList
            // Clearing first makes the adapter hold only the new list rather than appending to it.
            mSelfCouponRvAdapter.clearAll()
            mSelfCouponRvAdapter.addData(mdataList!!)
        } else {
            return
        }
        mProductId = productId
        mTransferField = transferField

        PopWindowAlphaChnage.getInstance()
            .animaChange(floatArrayOf(1f, 0.6f), mActivity.window)
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    fun dimmiss() {
        if (mPopupWindow.isShowing) mPopupWindow.dismiss()
    }
}
