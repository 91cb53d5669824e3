/*
 * Shows a list of coupons in a popup anchored to the bottom of the screen. showCoupons installs
 * the given adapter and replaces its items, and show dims the host window and displays the popup;
 * these are separate calls. Every dismissal, including the close row, goes through
 * DismissDispatcher. A PopupSizeRunnable posted on the list view receives the screen height.
 */
package app.popup

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.CouponAdapter
import app.click.PopupSizeRunnable
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.CouponBean
import com.valrenor.shopsave.utils.help.setSingleClickListener

//选择优惠券
class CouponListPopup(
    val activity: Activity,
    private val context: Context,
    private val anchor: View
) {
    private val popup = PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.dp_coupon_list, null)
            .apply {

                val height = this.context.resources.displayMetrics.heightPixels
                // View.post on a view that is not yet attached holds the runnable until
                // attachment, so it runs after the popup is first shown, not during construction.
                this.findViewById<View>(R.id.rv).post(PopupSizeRunnable(this@CouponListPopup, height))
            },
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = R.style.bottomTOPopupAnim
        setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        setOnDismissListener(DismissDispatcher(this@CouponListPopup))
    }

    private val contentView: View = popup.contentView

    val recycler: RecyclerView =
        popup.contentView.findViewById(R.id.rv)

    init {
        contentView.findViewById<RelativeLayout>(R.id.rl_close).setSingleClickListener {
            dismissIfShowing()
        }
    }

    fun dismissIfShowing() {
        if (popup.isShowing) {
            popup.dismiss()
        }
    }

    /**
     * Each call sets a fresh layout manager and adapter, then clears before adding, so the list
     * shows only dataList and none of the earlier items.
     */
    fun showCoupons(dataList: List<CouponBean>, adapter: CouponAdapter) {
        recycler.layoutManager = (LinearLayoutManager(context))
        recycler.adapter = adapter
        adapter.clearItems()
        adapter.addAll(dataList)
    }

    fun show() {

        WindowDimmer.getInstance().dimWindow(floatArrayOf(1f, 0.6f), activity.window, -1)
        popup.showAtLocation(
            anchor, Gravity.BOTTOM, 0, 0
        )

    }
}
