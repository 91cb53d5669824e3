/*
 * Shows a bottom sheet popup that lists withdrawal methods in a RecyclerView and reports the
 * user's pick through OnPopChoose2Listener. The constructor inflates the layout, sets up the
 * PopupWindow and wires the adapter once. After that, showPop fills the adapter and shows the
 * window, and changeData swaps the list while the window stays open. The adapter is shared state,
 * and dismissal clears it, which lets the next showPop simply append. Showing fades the activity
 * window from 1.0 to 0.6, and dismissal runs the reverse pair.
 */
package com.valrenor.shopsave.utils.view.pop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.pop.WithdrawChooseRvAdapter
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.WithdrawMethodBean
import com.valrenor.shopsave.utils.help.setSingleClickListener

class WithdrawChoosePop(private val mContext: Context,private val mActivity: FragmentActivity?, private val mView: View, private val mListener: OnPopChoose2Listener) {
    private lateinit var mPopupWindow: PopupWindow
    private val mPopChooseRvAdapter = WithdrawChooseRvAdapter(mContext)
    private lateinit var mRv: RecyclerView
    private lateinit var rl_close: RelativeLayout
    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_pop_withdraw_choose, null)
        mPopupWindow = PopupWindow(view,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT)

        mPopupWindow.apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = R.style.SharePopAnimation
            // A drawable with no bitmap gives the window a background that paints nothing, and
            // PopupWindow relies on a background for outside touches to dismiss it on older
            // Android versions.
            setBackgroundDrawable(BitmapDrawable(mContext.resources,null as Bitmap?))
            // Lets the window be laid out past the screen edges instead of being clipped to them.
            isClippingEnabled = false
            // Restore the window's brightness and drop the shown items
            setOnDismissListener {
                PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1.0f),mActivity?.window)
                mPopChooseRvAdapter.clearAll()
            }
        }

        mRv = view.findViewById(R.id.rv)
        rl_close = view.findViewById(R.id.rl_close)
        rl_close.setSingleClickListener{
            mPopupWindow.dismiss()
        }

        mRv.layoutManager = LinearLayoutManager(mContext)
        mRv.adapter = mPopChooseRvAdapter

        mPopChooseRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<WithdrawMethodBean>{
            override fun baseRvItemClick(position: Int, data: WithdrawMethodBean) {
                // Methods with sub-options are handed back so those can be loaded first
                if(data.subFlag == 0){
                    mListener.OnPopChoose2ItemClick(position,data)
                    mPopupWindow.dismiss()
                }else{
                    // The window stays open in this branch, so the caller can pass the loaded
                    // sub-options to changeData.
                    mListener.needGetSub(data)
                }
            }
        })
    }

    fun showPop(datas: MutableList<WithdrawMethodBean>?) {
        // Null or empty input returns before anything is shown, so the screen is never dimmed over
        // an empty list.
        if (datas == null || datas.isEmpty()) {
            return
        }
        // This appends rather than replaces, and the clearAll in the dismiss listener keeps a
        // second show from duplicating items.
        mPopChooseRvAdapter.addData(datas)
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1.0f, 0.6f), mActivity?.window)
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
    }

    fun changeData(datas: MutableList<WithdrawMethodBean>?) {
        if (datas == null || datas.isEmpty()) {
            return
        }
        // Clearing first makes the new list replace the old one, while empty or null input leaves
        // the current items on screen.
        mPopChooseRvAdapter.clearAll()
        mPopChooseRvAdapter.addData(datas)
    }

    interface OnPopChoose2Listener{
        fun OnPopChoose2ItemClick(position: Int, data: WithdrawMethodBean?)
        fun needGetSub(data: WithdrawMethodBean?)
    }
}
