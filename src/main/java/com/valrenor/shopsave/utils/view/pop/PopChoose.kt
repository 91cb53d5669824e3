/*
 * Builds a centered list pop of choices and reports the picked item to mListener, together with
 * the type passed to showPop. showPop fills the adapter with a preset list for that type plus any
 * extra datas, dims the activity window and shows the pop. Clicking a row calls the listener and
 * dismisses. The dismiss listener restores the window alpha and empties both the list and the
 * adapter, so the next showPop starts from nothing.
 */
package com.valrenor.shopsave.utils.view.pop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.pop.PopChooseRvAdapter
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.PopChooseData

/**
 * 描述:pop选择控件
 */
class PopChoose(
    private val mContext: Context,
    private val mActivity: FragmentActivity?,
    private val mView: View,
    private val mListener: OnPopChoose2Listener
) {

    private val mPopupWindow: PopupWindow

    private val mRv: RecyclerView
    /**
     * Created once and reused for every showing; its contents are rebuilt on each showPop.
     */
    private val mPopChooseRvAdapter = PopChooseRvAdapter()

    private val mDataList = mutableListOf<PopChooseData>()
    /**
     * Type from the latest showPop, passed back unchanged in the click callback.
     */
    private var mType: Int = 0

    init {
        val warpRootView = LayoutInflater.from(mContext).inflate(R.layout.view_pop_choose, null)
        mPopupWindow = PopupWindow(warpRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focusable and outside touchable, so a touch outside the pop or the back key can close
        // it, which runs the dismiss listener.
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.animationStyle = android.R.style.Animation_Dialog
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        mPopupWindow.isClippingEnabled = false//允许超出屏幕范围显示
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1f), mActivity?.window)
            // Without these two clears, a second showPop would append its items after the previous
            // ones.
            mDataList.clear()
            mPopChooseRvAdapter.clearAll()
        }

        mRv = warpRootView.findViewById(R.id.recyclerview)
        mRv.layoutManager = LinearLayoutManager(mContext)
        mRv.adapter = mPopChooseRvAdapter
        mPopChooseRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<PopChooseData> {
            override fun baseRvItemClick(position: Int, data: PopChooseData) {
                // Reports the click before dismissing. The position counts the presets first, then
                // datas.
                mListener.OnPopChoose2ItemClick(mType, position, data)
                mPopupWindow.dismiss()
            }
        })
    }

    fun showPop(type: Int, datas: List<PopChooseData>? = null) {
        mType = type
        // Only types 0, 1, 2, 3 and 5 add presets. Any other type shows only datas, and the pop is
        // empty if datas is null or empty. Each preset's first value travels with the item to the
        // listener, for example 2 for the first gender row.
        if (type == 0) {//性别
            mDataList.add(PopChooseData(2, mContext.getString(R.string.male)))
            mDataList.add(PopChooseData(1, mContext.getString(R.string.female)))
        } else if (type == 1) {//手机号或邮箱
            mDataList.add(PopChooseData(1, mContext.getString(R.string.phone_number)))
            mDataList.add(PopChooseData(2, mContext.getString(R.string.email)))
        } else if (type == 2) {//注册时间、今日预估、本月预估
            mDataList.add(PopChooseData(1, mContext.getString(R.string.registration_time)))
            mDataList.add(PopChooseData(2, mContext.getString(R.string.today_s_estimate2)))
            mDataList.add(PopChooseData(3, mContext.getString(R.string.estimate_this_month)))
        } else if (type == 3) {//订单类型
            mDataList.add(PopChooseData(0, mContext.getString(R.string.all_orders)))
            mDataList.add(PopChooseData(1, mContext.getString(R.string.commodity_orders)))
            mDataList.add(PopChooseData(2, mContext.getString(R.string.gift_pack_order)))
        } else if (type == 5) {//教育提示
            mDataList.add(PopChooseData(1, mContext.getString(R.string.educa_tips_1)))
            mDataList.add(PopChooseData(2, mContext.getString(R.string.educa_tips_2)))
            mDataList.add(PopChooseData(3, mContext.getString(R.string.educa_tips_3)))
        }
        mPopChooseRvAdapter.addData(mDataList)
        if (datas != null && datas.isNotEmpty()) {
            mPopChooseRvAdapter.addData(datas)
        }

        // Dims the window from 1 to 0.6, and the dismiss listener runs the reverse. A null
        // activity skips both.
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity?.window)
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0)
    }

    interface OnPopChoose2Listener {
        fun OnPopChoose2ItemClick(type: Int, position: Int, data: PopChooseData)
    }
}
