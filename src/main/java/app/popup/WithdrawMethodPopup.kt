/*
 * Lets the user pick a withdrawal method from a bottom popup and reports the choice through
 * WithdrawListener. The adapter is created and wired once in init, and show adds the given list
 * and dims the host window. DismissDispatcher clears the adapter on every dismissal, so one
 * showing's items do not carry into the next. Items with subFlag 0 are a final choice and close
 * the popup; other items are reported separately and leave it open.
 */
package app.popup

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.WithdrawMethodAdapter
import adapter.base.BaseListAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.WithdrawMethodBean
import com.valrenor.shopsave.utils.help.setSingleClickListener

//提现方式选择
class WithdrawMethodPopup(
    context: Context,
    val activity: FragmentActivity?,
    private val anchor: View,
    private val listener: WithdrawListener
) {
    private val popup = PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.dp_withdraw_method_choose, null),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = R.style.bottomTOPopupAnim
        setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        // With clipping turned off, the window may extend past the screen edges instead of being
        // pushed inside them.
        isClippingEnabled = false
        setOnDismissListener(DismissDispatcher(this@WithdrawMethodPopup))
    }
    private val recycler: RecyclerView = popup.contentView.findViewById(R.id.rv)
    val adapter = WithdrawMethodAdapter(context)

    init {
        popup.contentView.findViewById<RelativeLayout>(R.id.rl_close)
            .setSingleClickListener { popup.dismiss() }
        recycler.layoutManager = LinearLayoutManager(context)

        recycler.adapter = adapter
        adapter.setItemClickListener(object :
            BaseListAdapter.OnItemClickListener<WithdrawMethodBean> {
            override fun onItemClick(position: Int, data: WithdrawMethodBean) {
                // Any other subFlag, such as 1, goes to onSubFlagSelected, and the popup stays
                // open.
                if (data.subFlag == 0) {

                    listener.onItemSelected(position, data)
                    popup.dismiss()
                } else {
                    listener.onSubFlagSelected(data)
                }
            }
        })
    }

    fun show(list: List<WithdrawMethodBean>?) {
        // A null or empty list returns before any dimming, so nothing appears and the window is
        // left as it was.
        if (list == null || list.isEmpty()) {
            return
        }

        adapter.addAll(list)
        WindowDimmer.getInstance().dimWindow(floatArrayOf(1f, 0.6f), activity?.window, -1)
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    interface WithdrawListener {
        fun onItemSelected(position: Int, item: WithdrawMethodBean)
        fun onSubFlagSelected(item: WithdrawMethodBean)
    }
}
