package app.popup2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CouponChooseAdapter
import app.popup.DismissDispatcher
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.CartItemDto

/**
 * The cart's coupon-change popup (CartFragment, event 8008): shows the cart row's picture, title and
 * price with the coupons it can use; the confirm button (CouponClickListener) hands a changed coupon
 * to the listener. The caller fills the views, the list and position/data before showing it at the
 * bottom of anchorView.
 */
class SkuPopup(val activity: BaseActivity, val context: Context, val anchorView: View) {

    interface OnItemChosenListener {
        fun onItemChosen(position: Int, item: CartItemDto?)
    }

    var listener: OnItemChosenListener? = null
    /** The adapter position of the cart row the popup was opened for. */
    var position: Int = -1
    var data: CartItemDto? = null

    val popupWindow: PopupWindow
    val imageView: ImageView
    val titleView: TextView
    val priceView: TextView
    val couponAdapter = CouponChooseAdapter(context)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_pop_change_promo, null)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = R.style.BottomSheetDialogAnimation
            setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
            setOnDismissListener(DismissDispatcher(this@SkuPopup))
        }
        imageView = view.findViewById(R.id.iv_pd)
        titleView = view.findViewById(R.id.tv_title)
        priceView = view.findViewById(R.id.tv_price)
        view.findViewById<RecyclerView>(R.id.rv_coupon).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = couponAdapter
        }
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener(CouponClickListener(this))
        view.findViewById<View>(R.id.iv_close).setOnClickListener { popupWindow.dismiss() }
    }
}
