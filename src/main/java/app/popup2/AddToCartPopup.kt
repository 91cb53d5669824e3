package app.popup2

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.popup.WindowDimmer
import app.productsku.SkuSelector
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.Norm
import com.valrenor.shopsave.bean.SiteSku

/**
 * The own-shop product page's add-to-cart popup. It holds its own SKU selector (skuSelector); the
 * page binds the product and the tapped colour into it, hands over its inline selector
 * (detailSkuSelector), dims the window and shows the popup at the bottom of anchor. The add button
 * submits the choice; the result (true once the cart accepted it, with the picture of the chosen
 * colour) goes to the OnAddResultListener, and a success closes the popup.
 */
class AddToCartPopup(val activity: BaseActivity, val anchor: View, extras: JSONObject?) {

    interface OnAddResultListener {
        fun onAddResult(success: Boolean, img: String)
    }

    val popupWindow: PopupWindow
    val skuSelector: SkuSelector
    /** The page's inline selector; the page sets it before each show. */
    var detailSkuSelector: SkuSelector? = null
    private val priceText: TextView
    private var addResultListener: OnAddResultListener? = null

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_pop_add_to_cart, null)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = R.style.BottomSheetDialogAnimation
            setBackgroundDrawable(BitmapDrawable(activity.resources, null as Bitmap?))
            setOnDismissListener {
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), activity.window, 10L)
            }
        }
        priceText = view.findViewById(R.id.tv_price)
        skuSelector = SkuSelector(2022010302, view.findViewById<LinearLayout>(R.id.ll_sku), activity, extras)
        skuSelector.setCallback(object : SkuSelector.Callback {
            override fun onLoading(loading: String, isShow: Boolean) {
                activity.showLoadingDialogWithDefaults(isShow)
            }

            override fun onImageChanged(isMain: Boolean, image: String) {
                if (isMain && popupWindow.isShowing) popupWindow.dismiss()
                addResultListener?.onAddResult(isMain, image)
            }

            override fun onSkuUpdated(sku: SiteSku?) {
                priceText.text = if (sku == null) "" else sku.currency + sku.formatPrice
            }

            override fun scrollToColor(position: Int) {
            }

            override fun onMessage(message: String) {
            }

            override fun onSkuReady(sku: SiteSku) {
            }

            override fun onNormUpdated(norm: Norm) {
            }
        })
        view.findViewById<View>(R.id.iv_close).setOnClickListener { popupWindow.dismiss() }
        view.findViewById<TextView>(R.id.tv_add_card).setOnClickListener { skuSelector.submit() }
    }

    fun setOnAddResultListener(listener: OnAddResultListener) {
        addResultListener = listener
    }
}
