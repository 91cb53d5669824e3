/*
 * Shows a full-width bottom popup for changing the color and size variant of a cart item, with the
 * product's images, title, price and a favourite toggle. The caller sets initialColorCode,
 * initialSizeCode, cartItem, cartIndex and skuListener, then the product arrives through
 * showProductDetail. That method fills the views, binds the SkuSelector, replays the initial
 * selection and shows the popup. Tapping the add button submits the selector; its onSkuReady
 * callback works out skuChanged, reports the choice to skuListener and dismisses. The favourite
 * state lives in product and is updated from onCollectionChanged and from EventBus events.
 */
package app.popup2

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.display.DensityUtil
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.event.IntObjectTag2
import app.log.DebugLog
import app.popup.DismissListener
import app.popup.WindowDimmer
import app.productsku.SkuSelector
import app.recycler.GridSpacingItemDecoration
import app.request.CollectionPresenter
import app.request.CollectionView
import app.request.ProductDetailPresenter
import app.request.ProductDetailView
import app.span.RoundedBackgroundSpan
import app.ui.adapter.ImageListAdapter
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.CartItemDto
import com.valrenor.shopsave.bean.Norm
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.SiteSku
import com.valrenor.shopsave.bean.SkuSelect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.utils.help.setProductPrice

/** sku弹窗 */
class SkuPopup2(
    val mActivity: BaseActivity,
    private val mView: View,
    val extras: JSONObject?
) :
    CollectionView,
    ProductDetailView {

    private val LOG_TAG = "SkuPop4"

    /**
     * Optional receiver of the confirmed variant; if it is null, the popup still dismisses but
     * nobody is told.
     */
    var skuListener: OnSkuSelectedListener? = null
    private val collectPresenter = CollectionPresenter(mActivity, this)
    private val imageAdapter = ImageListAdapter(mActivity)
    val cartPresenter = ProductDetailPresenter(mActivity, this)
    /**
     * Null until showProductDetail receives a product; the star click, updateCollection and the
     * null branch of onSkuUpdated all read it.
     */
    private var product: SelfProductBean? = null
    private lateinit var popup: PopupWindow
    private lateinit var imageList: RecyclerView
    private lateinit var titleText: TextView
    private lateinit var likeIcon: ImageView
    private lateinit var sellUnitText: TextView
    private lateinit var sellText: TextView
    private lateinit var originalPriceText: TextView
    private lateinit var originalPercentText: TextView
    private lateinit var skuLayout: LinearLayout
    private lateinit var addCardButton: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var mSkuUtil: SkuSelector
    /**
     * Codes of the variant the cart item had when opened; they must be set before
     * showProductDetail to preselect it, and an empty value skips preselection.
     */
    var initialColorCode = ""
    var initialSizeCode = ""
    /**
     * Set only in onSkuReady, true when the confirmed color or size differs from the initial
     * codes.
     */
    var skuChanged = false
    /**
     * Must be non-null by the time a variant is confirmed, because onSkuReady dereferences it with
     * !!.
     */
    var cartItem: CartItemDto? = null
    /**
     * Passed unchanged to the listener so the caller can tell which cart row was edited.
     */
    var cartIndex = 0

    init {
        // The popup spans the full width at content height.
        popup = PopupWindow(
            LayoutInflater.from(mActivity).inflate(R.layout.pop_sku_a, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isFocusable = true // 设置PopupWindow可获得焦点
        popup.isOutsideTouchable = true // 设置PopupWindow可触摸补丁区域
        popup.animationStyle = R.style.Animation_Popup_Bottom
        // A non-null, empty background drawable lets the outside-touch setting take effect so a
        // tap outside closes the popup.
        popup.setBackgroundDrawable(BitmapDrawable(mActivity.resources, null as Bitmap?))
        popup.softInputMode = android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        // This changes the activity's own window too, and nothing here restores it on dismiss.
        mActivity.window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        popup.setOnDismissListener(DismissListener(this))
        imageList = popup.contentView.findViewById(R.id.rv_img)
        titleText = popup.contentView.findViewById(R.id.tv_title)
        likeIcon = popup.contentView.findViewById(R.id.iv_like)
        sellUnitText = popup.contentView.findViewById(R.id.tv_sell_unit)
        sellText = popup.contentView.findViewById(R.id.tv_sell)
        originalPriceText = popup.contentView.findViewById(R.id.tv_original_price)
        originalPercentText = popup.contentView.findViewById(R.id.tv_original_percentage)
        skuLayout = popup.contentView.findViewById(R.id.ll_sku)

        addCardButton = popup.contentView.findViewById(R.id.tv_add_card)
        progressBar = popup.contentView.findViewById(R.id.pb)
        progressBar.visibility = View.GONE
        // mSkuUtil is assigned further down in this init block, so it is always set by the time a
        // click can arrive.
        addCardButton.setSingleClickListener {
            mSkuUtil.submit()
        }

        /**star*/
        likeIcon.setSingleClickListener(1500L) {
            // 未登录时跳转登录页
            if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(mActivity))) {
                LoginActivity.start(mActivity, 0)
                return@setSingleClickListener
            }
            // Requests the opposite state: a current value of 1 sends 0, any other value sends 1.
            if (product != null) {
                //STAR
                collectPresenter.toggleCollection(
                    product!!.productId, if (product!!.isCollection == 1)
                        0
                    else
                        1
                )
            }
        }
        //初始化sku工具类
        mSkuUtil = SkuSelector(
            2022011801,
            skuLayout,  //该Sku选择器底下的控件
            mActivity,
            extras)
        mSkuUtil.setCallback(object : SkuSelector.Callback {
            override fun onSkuReady(siteSku: SiteSku) {
                // The variant code is split on "-", with color second and size third; for example
                // "P-RED-XL" gives color "RED" and size "XL", while "P" alone gives two empty
                // codes.
                val codes = siteSku.productSku.split("-")
                val colorCode = if (codes.size >= 2) codes[1] else ""
                val sizeCode = if (codes.size >= 3) codes[2] else ""
                // With initial codes RED/XL, picking RED/L makes this true because the size
                // differs.
                skuChanged =
                    (initialSizeCode != sizeCode) || (initialColorCode != colorCode)
                skuListener?.onSkuConfirmed(siteSku, cartIndex, cartItem!!)
                popup.dismiss()
            }

            override fun onImageChanged(hasVideo: Boolean, img: String) {
            }

            // apiType is ignored; any loading signal toggles the same progress bar.
            override fun onLoading(apiType: String, show: Boolean) {
                if (show)
                    progressBar.visibility = View.VISIBLE
                else
                    progressBar.visibility = View.GONE
            }

            override fun scrollToColor(index: Int) {

            }

            override fun onNormUpdated(norm: Norm) {

            }

            override fun onSkuUpdated(sku: SiteSku?) {
                // No variant selected: fall back to the product's base price, which needs
                // showProductDetail to have run first because of product!!.
                if (sku == null) {
                    setProductPrice(mActivity, product!!, sellUnitText, sellText, originalPriceText, originalPercentText)
                } else {
                    // The selected variant overwrites currency, price and original price, but the
                    // percentage view keeps whatever was last shown.
                    sellUnitText.text =
                        sku.currency
                    sellText.text = sku.formatPrice
                    originalPriceText.text =
                        sku.currency + sku.formatOriginPrice
                }
            }

            override fun onMessage(img: String) {
                // Scrolls the image strip so the matching image sits at the left edge; an image
                // not in the adapter leaves the strip where it is.
                val index: Int = imageAdapter.items.indexOf(img)
                if (index != -1) {

                    DebugLog.logInfo(LOG_TAG, "rv_img移动至:$index")
                    val layoutManager =
                        imageList.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(index, 0)
                }
            }

        })

        /**产品图片列表*/
        imageList.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        imageList.adapter = imageAdapter
        // Ten dp of spacing between images and at both edges of the strip.
        imageList.addItemDecoration(
            GridSpacingItemDecoration(
                spacing = DensityUtil.dp2px(mActivity, 10f),
                edgeSpacing = DensityUtil.dp2px(mActivity, 10f),
                spanCount = 0,
                mAdapter = imageAdapter,
                includeEdge = true,
                spanDirection = 2,
            ))

        // Registration lets eventBusResult receive IntObjectTag2 events on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun showProductDetail(product: SelfProductBean?) {
        // A null product closes the popup without filling or showing anything.
        if (product == null) {
            popup.dismiss()
            return
        }
        mActivity.showLoadingDialogWithDefaults(false)
        this.product = product
        // Clears images from any previously shown product before adding the new ones.
        imageAdapter.clearItems()
        val images = ArrayList<String>()
        // Gathers comma-separated propertyImgs from every norm of every norm type, taking at most
        // the first 15 per norm; a norm with 20 images contributes 15, and a norm with null images
        // contributes none.
        product.normsTypes?.forEach {
            it.normList.forEach {
                val propertyImgs = it.propertyImgs?.split(",")
                if (!propertyImgs.isNullOrEmpty()) {
                    if (propertyImgs.size > 15) {
                        propertyImgs.subList(0, 15).forEach {
                            images.add(it)
                        }
                    } else {
                        propertyImgs.forEach {
                            images.add(it)
                        }
                    }
                }
            }
        }
        // The strip is hidden when no norm supplied images.
        if (images.isEmpty()) {
            imageList.visibility = View.GONE
        } else {
            imageList.visibility = View.VISIBLE
        }
        imageAdapter.addAll(images)
        //标题是否有特殊品类
        when (product.productType) {
            // Type 1 prefixes the localized label and draws a rounded background only over the
            // label's characters; type 2 and all other types show the plain title.
            1 -> run {
                val productName = mActivity.getString(R.string.new_user_only)
                val spannableStringBuilder = SpannableString("$productName ${product.title}")
                spannableStringBuilder.setSpan(
                    RoundedBackgroundSpan(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.sub_text_color),
                        0f,
                        9,
                        mActivity),
                    0,
                    productName.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                titleText.text = spannableStringBuilder
            }
            2 -> run {
                val spannableStringBuilder = SpannableString(product.title)
                titleText.text = spannableStringBuilder
            }
            else -> titleText.text = SpannableString(product.title)
        }
        // The base price is shown first, and the selector can replace it later through
        // onSkuUpdated.
        setProductPrice(mActivity, product, sellUnitText, sellText, originalPriceText, originalPercentText)
        mSkuUtil.bindProduct(this.product, -1)
        // Replays the initial color by clicking each colorFlex child whose SkuSelect tag has the
        // same code, so the selector's own click handling runs; every child must carry a SkuSelect
        // tag and be an ImageView, or the casts throw.
        if (!TextUtils.isEmpty(initialColorCode)) {
            val flex = mSkuUtil.colorFlex
            for (i in 0 until flex.childCount) {
                val tag = flex.getChildAt(i).tag as SkuSelect
                if (initialColorCode == tag.code) {
                    (flex.getChildAt(i) as ImageView).performClick()
                }
            }
        }
        // Size is selected after the color clicks have run.
        if (!TextUtils.isEmpty(initialSizeCode)) mSkuUtil.selectOption(initialSizeCode)
        // -1 only refreshes the star icon from product without changing the count.
        updateCollection(-1)

        WindowDimmer.getInstance().dimWindow(floatArrayOf(1.00f, 0.60f),mActivity.window,-1L)
        // Anchored to the bottom of mView's window with no offset.
        popup.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
    }

    override fun onCollectionChanged(code: Int, msg: String?, tabIndex: Int) {
        // The presenter's result code is used directly as the new collection state.
        updateCollection(code)
    }

    /**
     * -1 only refreshes the icon; 1 marks the product collected and adds one to the count; any
     * other value stores that value and subtracts one unless the count is already 0. For example,
     * a count of 5 with 0 becomes 4, and a count of 0 stays 0.
     */
    fun updateCollection(isCollect: Int) {
        if (product == null) return
        if (isCollect != -1) {
            product!!.isCollection = isCollect.also {
                //如果是status降低，减少收藏数
                if (it == 1) {//收藏变多了1
                    product!!.statisticsCollection++
                } else {//收藏变少了1
                    //TODO 暂时不判断小于0的情况
                    if (product!!.statisticsCollection > 0) product!!.statisticsCollection--
                }
            }
        }
        // Only 0 shows the not-collected icon; any other stored value shows the collected one.
        if (product!!.isCollection == 0) {
            likeIcon.setImageResource(R.drawable.ic_product_like)
        } else {
            likeIcon.setImageResource(R.drawable.ic_like)
        }
    }

    override fun showLoading(apiType: String, show: Boolean) {

    }

    /**
     * Both ProductDetailView hooks forward to the CollectionView handlers, so the two presenters
     * share one loading and error path.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) = showLoading(apiType, visiable)

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) = showError(apiType, code, msg)

    override fun showError(apiType: String, code: Int, msg: String) {
        // Only errors from the product details call trigger this; errors from other APIs are
        // ignored.
        if (apiType == "self/product/details") {
            mActivity.showLoadingDialogWithDefaults(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventBusResult(eTag: IntObjectTag2) {
        when (eTag.value) {
            // Event 8009 carries the new collection state, and its payload must be an Int or the
            // cast throws; all other event values are ignored.
            8009 -> updateCollection(eTag.payload as Int)
        }
    }

    /**
     * Receives the chosen variant together with the cartIndex and cartItem set by the caller.
     */
    interface OnSkuSelectedListener {
        fun onSkuConfirmed(sku: SiteSku, index: Int, item: CartItemDto)
    }

}
