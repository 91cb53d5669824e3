/*
 * Presents a bottom popup of six cancellation reasons over a dimmed activity and reports the
 * chosen one to a listener. A tap on a row goes through chooseItem, which updates the shared
 * chooseIndex and chooseContent and gives the confirm button its active background. The confirm
 * tap reads those two fields, stops with a toast while chooseIndex is -1, then calls the listener
 * if one is set and dismisses. showPop dims the window to 0.6 alpha, and the dismiss listener
 * restores it whenever the window closes.
 */
package com.valrenor.shopsave.utils.view.pop.self

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.view.pop.PopWindowAlphaChnage

class CancelOrderPop(private val mActivity: BaseActivity, private val mContext: Context, private val mView: View) {

    private var mPopupWindow: PopupWindow
    private val tv_ok: TextView
    private val ll_1: LinearLayout
    private val ll_2: LinearLayout
    private val ll_3: LinearLayout
    private val ll_4: LinearLayout
    private val ll_5: LinearLayout
    private val ll_6: LinearLayout
    private val iv_1: ImageView
    private val iv_2: ImageView
    private val iv_3: ImageView
    private val iv_4: ImageView
    private val iv_5: ImageView
    private val iv_6: ImageView

    /**
     * -1 means nothing is chosen yet; otherwise it holds 0 to 5 for rows ll_1 to ll_6. It is never
     * reset after a pick, so a reused instance keeps the previous choice.
     */
    private var chooseIndex: Int
    /**
     * Label text of the chosen row; keeps its previous value, empty at first, when the row's
     * second child is not a TextView.
     */
    private var chooseContent: String
    private var mOnItemChoose: OnItemChoose? = null

    init {
        val inflater = LayoutInflater.from(mContext)
        val mContentView = inflater.inflate(R.layout.layout_pop_cancel_order, null)
        mPopupWindow = PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow.isFocusable = true //获取用户焦点
        mPopupWindow.isOutsideTouchable = true //是否可以外部点击
        mPopupWindow.animationStyle = R.style.SharePopAnimation //添加动画
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?)) //背景设置为透明
        // Runs however the window closes, whether by confirm or by an outside tap, so the 0.6 dim
        // applied in showPop is undone.
        mPopupWindow.setOnDismissListener {
            //消失的恢复
            PopWindowAlphaChnage.getInstance().animaChange(
                floatArrayOf(0.6F, 1.0F),
                mActivity.window
            )
        }

        tv_ok = mContentView.findViewById(R.id.tv_ok)
        ll_1 = mContentView.findViewById(R.id.ll_1)
        ll_2 = mContentView.findViewById(R.id.ll_2)
        ll_3 = mContentView.findViewById(R.id.ll_3)
        ll_4 = mContentView.findViewById(R.id.ll_4)
        ll_5 = mContentView.findViewById(R.id.ll_5)
        ll_6 = mContentView.findViewById(R.id.ll_6)

        iv_1 = mContentView.findViewById(R.id.iv_1)
        iv_2 = mContentView.findViewById(R.id.iv_2)
        iv_3 = mContentView.findViewById(R.id.iv_3)
        iv_4 = mContentView.findViewById(R.id.iv_4)
        iv_5 = mContentView.findViewById(R.id.iv_5)
        iv_6 = mContentView.findViewById(R.id.iv_6)

        ll_1.setSingleClickListener {
            chooseItem(ll_1, iv_1, 0)
        }
        ll_2.setSingleClickListener {
            chooseItem(ll_2, iv_2, 1)
        }
        ll_3.setSingleClickListener {
            chooseItem(ll_3, iv_3, 2)
        }
        ll_4.setSingleClickListener {
            chooseItem(ll_4, iv_4, 3)
        }
        ll_5.setSingleClickListener {
            chooseItem(ll_5, iv_5, 4)
        }
        ll_6.setSingleClickListener {
            chooseItem(ll_6, iv_6, 5)
        }

        // Confirm proceeds only once a row is picked; for example, with ll_3 tapped it reports
        // index 2 with that row's label text.
        tv_ok.setSingleClickListener {
            if (chooseIndex == -1) {
                mActivity.showToastBase(mActivity.getString(R.string.please_choose_a_reason))
                return@setSingleClickListener
            }

            mOnItemChoose?.itemChoose(chooseIndex, chooseContent)

            dimmiss()
        }

        // Starts with the inactive background; chooseItem swaps in the active one on the first
        // pick.
        tv_ok.setBackgroundResource(R.drawable.c33_r200)
        // Assigned last, after the listeners are registered, which is fine because the listeners
        // read these fields only on later taps.
        chooseIndex = -1
        chooseContent = ""
    }

    /**
     * Acts as a radio group: every indicator is reset before the tapped one is marked, so exactly
     * one shows as chosen.
     */
    private fun chooseItem(ll: LinearLayout, iv: ImageView, index: Int) {
        iv_1.setImageResource(R.mipmap.ic_cir_unchoose) //默认没选中的小圆点
        iv_2.setImageResource(R.mipmap.ic_cir_unchoose) //默认没选中的小圆点
        iv_3.setImageResource(R.mipmap.ic_cir_unchoose) //默认没选中的小圆点
        iv_4.setImageResource(R.mipmap.ic_cir_unchoose) //默认没选中的小圆点
        iv_5.setImageResource(R.mipmap.ic_cir_unchoose) //默认没选中的小圆点
        iv_6.setImageResource(R.mipmap.ic_cir_unchoose) //默认没选中的小圆点
        iv.setImageResource(R.mipmap.ic_cir_choose) //选中的小圆点

        tv_ok.setBackgroundResource(R.drawable.water_red_r200)

        chooseIndex = index
        // The label is expected at child position 1 of the row; a missing or non-text child leaves
        // chooseContent unchanged while chooseIndex still updates.
        val childAt = ll.getChildAt(1)
        if (childAt != null && childAt is TextView) {
            chooseContent = childAt.text.toString()
        }
    }

    fun showPop() {
        PopWindowAlphaChnage.getInstance().animaChange(
            floatArrayOf(1.0F, 0.6F),
            mActivity.window
        )

        // Anchored to the view passed to the constructor, at the bottom of its window.
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
    }

    fun setOnItemChooseListener(l: OnItemChoose) {
        mOnItemChoose = l
    }

    fun dimmiss() {
        // Checking isShowing lets callers invoke this at any time without effect on a closed
        // popup.
        if (mPopupWindow.isShowing)
            mPopupWindow.dismiss()
    }

    interface OnItemChoose {
        fun itemChoose(index: Int, content: String)
    }
}
