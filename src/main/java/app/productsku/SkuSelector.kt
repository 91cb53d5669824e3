/*
 * Builds a colour and size picker for one product inside the given container, keeps the shopper's
 * picks and narrows the product's SKUs to those picks. bindProduct must run first: it inflates the
 * layout, fills the picker rows, preselects the first country and any single or forced option,
 * then auto-clicks a colour. Each option click goes through onOptionClick, which updates the
 * shared selections list and redraws the available options via updateLayouts. It then reports the
 * single matching SKU, if any, to the Callback. submit either posts that SKU to the cart through
 * CartAddSession, which answers through the CartAddView overrides that log analytics, or hands it
 * back to the host.
 */
package app.productsku

import com.bumptech.glide.Glide
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import app.cart.CartAddCallback
import app.cart.CartAddSession
import app.cart.CartAddView
import app.config.AppRuntimeCache
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.GsonProvider
import app.click.ContextBinder
import analytics.FacebookAnalyticsHelper
import analytics.FirebaseAnalyticsHelper
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.CartAddBean
import com.valrenor.shopsave.bean.Norm
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.SiteSku
import com.valrenor.shopsave.bean.SkuSelect
import com.google.android.flexbox.FlexboxLayout
import com.kochava.base.Tracker
import java.util.ArrayList
import java.util.Locale
import app.event.IntObjectTag2
import com.valrenor.shopsave.utils.help.getImageUrl
import com.valrenor.shopsave.utils.help.setSingleClickListener

/**
 * sceneType switches behaviour in bindProduct and submit; extras is only read for
 * "sourceRegionType" after a successful cart add and is passed on to CartAddCallback.
 */
class SkuSelector(private val sceneType: Int, private val baseView: LinearLayout, val context: BaseActivity, private val extras: JSONObject?) : CartAddView {

    val tag = "SkuUtil"
    /**
     * Used here only to convert dp values to pixels for option sizes, spacing and padding.
     */
    private val session = AppRuntimeCache.getInstance()
    lateinit var productBean: SelfProductBean
    private lateinit var colorLayout: LinearLayout
    private lateinit var sizeLayout: LinearLayout
    lateinit var colorValue: TextView
    private lateinit var sizeMore: TextView
    private lateinit var colorStock: TextView
    private lateinit var sizeStock: TextView
    private lateinit var sizeText:TextView
    lateinit var sizeDetails: TextView
    private lateinit var sizeTitleLayout: RelativeLayout

    /**
     * Reset to false while bindProduct picks a default colour, and left true once that step ends;
     * it is public, so other code can tell an automatic pick from a user one.
     */
    var colorAutoSelected = false
    lateinit var colorFlex: FlexboxLayout
    private lateinit var sizeFlex: FlexboxLayout
    /**
     * One LayoutParams object is reused for every colour option, and sizeParams for every size
     * option, so all options of a row share the same size and margins.
     */
    private val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
    private val sizeParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)

    private val presenter = CartAddSession(context, this)
    /**
     * One entry per attribute chosen so far: the country (skuSoftType -1) and, once picked, the
     * colour and size entries; filterSkus narrows the SKU list against every entry.
     */
    private val selections = ArrayList<SkuSelect>()
    /**
     * The field is exposed to Java directly as well as through setCallback; every callback use is
     * null-safe, so the selector also works with no callback set.
     */
    @JvmField var callback: Callback? = null

    /**
     * Needs bindProduct to have built sizeFlex first. Each performClick runs the single-click
     * listener set on that option in bindProduct.
     */
    fun selectOption(sizeCode: String = "", sizeIndex: Int = -1) {
        // The code is matched against the size options' tags. When a size index is also
        // given, that index is clicked too.
        if (!TextUtils.isEmpty(sizeCode) || sizeIndex != -1) {
            for (i in 0 until sizeFlex.childCount) {
                val view = sizeFlex.getChildAt(i) as TextView
                if (sizeIndex != -1 && sizeIndex == i) {
                    view.performClick()
                } else if (!TextUtils.isEmpty(sizeCode)) {
                    val skuSelect = view.tag as SkuSelect
                    if (sizeCode == skuSelect.code) {
                        view.performClick()
                    }
                }
            }
        } else {
            DebugLog.logError(tag, "选中size出错,无选中标识")
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }
    /**
     * Written by submit and read again by onAddSuccess, so the image reported after the add is the
     * one sent with the request.
     */
    private var mainImage = ""

    /**
     * Acts only when the current picks narrow the SKUs to exactly one. Zero or several matches
     * mean the choice is incomplete.
     */
    fun submit() {
        val filterSkus = filterSkus()
        when (filterSkus.size) {
            1 -> {
                val sku = filterSkus[0]
                // An out-of-stock match is dropped silently, with no toast and no callback.
                if (sku.stock <= 0) {
                    return
                }
                if (sceneType != 2022011801) {
                    //addProduct
                    mainImage = ""
                    var imgThumb = ""
                    // Only the colour pick (skuSoftType 1) carries images: the first entry of its
                    // comma-separated propertyImgs becomes the cart image. If none is found, the
                    // product's main image is used.
                    for (selection in selections) {
                        if (selection.skuSoftType == 1) {
                            //主图
                            val imgs = selection.norm?.propertyImgs?.split(",")
                            imgThumb = selection.norm?.thumb ?: ""
                            if (imgs != null && imgs.isNotEmpty()) {
                                mainImage = imgs[0]
                            }
                            break
                        }
                    }
                    if (TextUtils.isEmpty(mainImage)) {
                        mainImage = productBean.productImg
                    }
                    callback?.onImageChanged(false,mainImage)
                    val upData = CartAddBean(productBean.groupBuy, sku.localCountry, 2, productBean.productId, sku.productSku, sku.skuId, 1,
                            mainImage, productBean.title, sku.storeHouseCode ?: "", productBean.productType, imgThumb)
                    // The request is tied to the presenter's context through ContextBinder. The
                    // presenter was built with this selector as its view, so loading, success and
                    // error arrive in the overrides below.
                    val request = ApiServiceFactory.getService(presenter.context).postCartItemAdd(upData.toMap().toMutableMap())
                    val scheduled = ContextBinder.bindContext(presenter.context, "context", presenter.context, request)
                    scheduled.subscribe(CartAddCallback(presenter, upData, sku, extras, presenter.context))
                } else {
                    callback?.onSkuReady(sku)
                }
            }

            else -> {
                // In this scene an incomplete pick scrolls the host to the colour row. With no
                // colour options it scrolls to position 0, otherwise to the first colour whose tag
                // is in state 2.
                if (sceneType == 2022010301) {
                    //未选中属性
                    if (colorFlex.childCount == 0) {
                        callback?.scrollToColor(0)
                    } else {
                        // If no colour is in state 2, the loop finds nothing and no scroll is
                        // requested.
                        for (index in 0 until colorFlex.childCount) {
                            val entry = colorFlex.getChildAt(index)
                            val skuSelect = entry.tag as SkuSelect
                            if (skuSelect.type == 2) {
                                callback?.scrollToColor(index)
                                break
                            }
                        }
                    }
                } else {
                    context.showToast(context.getString(R.string.string_1412))
                }
            }
        }
    }

    override fun showLoading(loading: String, isShow: Boolean) {
        callback?.onLoading(loading, isShow)
    }

    /**
     * Reports the image as the main one, posts two EventBus events and sends the same add-to-cart
     * to Kochava, Facebook and Firebase.
     */
    override fun onAddSuccess(type: Int?, upData: CartAddBean, site: SiteSku) {
        //更新mainImage
        callback?.onImageChanged(true,mainImage)
        EventBus.getDefault().post(IntObjectTag2(8005, null))
        EventBus.getDefault().post(IntObjectTag2(8006, type))
        // Null when no extras were given.
        val referralId = extras?.getIntValue("sourceRegionType")
        val userInfo = AppRuntimeCache.getInstance().getUserInfo(context)
        val currencyCode = AppRuntimeCache.getInstance().getCurrency(context).code

        // Kochava事件`添加到购物车`(2)
        val event = Tracker.Event(2)
        event.setUserId(userInfo.userId)
        event.setName(productBean.title)
        event.setContentId(productBean.productId.toString())
        event.setQuantity(upData.quantity)
        event.setReferralFrom(referralId.toString())
        Tracker.sendEvent(event)

        // Facebook 添加购物车
        val content = listOf(mapOf("id" to site.skuId.toString(), "quantity" to upData.quantity))
        // The reported value is unit price times quantity, for example 12.5 × 2 = 25.0 in the
        // user's currency code.
        FacebookAnalyticsHelper.instance.logEvent(context, "fb_mobile_add_to_cart", site.salePrice * upData.quantity, mapOf(
                "fb_content_type" to "product",
                "fb_content" to GsonProvider.INSTANCE.toJson(content),
                "fb_currency" to currencyCode
        ))

        // Firebase 添加购物车
        val bundle1 = Bundle()
        bundle1.putString("item_id", site.skuId.toString())
        bundle1.putDouble("price", site.salePrice)
        bundle1.putInt("quantity", upData.quantity)
        val bundles = listOf(bundle1)
        FirebaseAnalyticsHelper.instance.logEvent(
                context, "add_to_cart", mapOf(
                "currency" to currencyCode,
                "value" to (site.salePrice * upData.quantity),
                "items" to bundles.toTypedArray()
        )
        )
    }

    override fun showError(loading: String, errorCode: Int, message: String) {
        context.showToast(message)
    }

    /**
     * Rebuilds the whole picker for a product. selectColor is an index into the colour norm list
     * and is used only in scene 2022010302; -1 means no forced colour.
     */
    fun bindProduct(productBean: SelfProductBean?, selectColor: Int) {
        // A product missing SKUs, countries or attribute types is logged and ignored, and the
        // previous picker stays on screen.
        if (productBean == null || productBean.siteSkus.isNullOrEmpty() || (productBean.localCountrys.isNullOrEmpty()) || productBean.normsTypes.isNullOrEmpty()) {
            DebugLog.logError(tag, "sku数据异常" + productBean)
            return
        }
        this.productBean = productBean
        //默认选择第一个国家
        this.selections.clear()
        // The old selections and views are cleared first, so calling this again for another
        // product starts from a clean state.
        this.baseView.removeAllViews()
        val view = LayoutInflater.from(context).inflate(R.layout.take_photo_sku_layout, null)
        colorLayout = view.findViewById(R.id.ll_color)
        colorValue = view.findViewById(R.id.tv_color_value)
        colorFlex = view.findViewById(R.id.flex_color)
        colorStock = view.findViewById(R.id.tv_color_stock)
        sizeLayout = view.findViewById(R.id.ll_size)
        sizeMore = view.findViewById(R.id.tv_size_more)
        sizeFlex = view.findViewById(R.id.flex_size)
        sizeStock = view.findViewById(R.id.tv_size_stock)
        sizeDetails = view.findViewById(R.id.tv_size_details)
        sizeText = view.findViewById(R.id.tv_size)
        sizeTitleLayout = view.findViewById(R.id.rl_size_title)
        colorLayout.visibility = View.GONE
        sizeLayout.visibility = View.GONE
        colorFlex.removeAllViews()
        sizeFlex.removeAllViews()
        // Only the first local country is ever preselected, so filterSkus keeps only SKUs of that
        // country.
        selections.add(SkuSelect(productBean.localCountrys[0].countryCode, -1))
        var singleSize: Norm? = null
        for (normsType in productBean.normsTypes) {
            //1 color 2 size
            if (normsType.type == 1) {
                // A forced colour is stored directly as selected (state 2) and no colour row is
                // shown, so the user cannot change it here.
                if (sceneType == 2022010302 && selectColor != -1) {
                    val norm = normsType.normList[selectColor]
                    selections.add(SkuSelect(norm.code, normsType.type, 2, norm))
                } else if (normsType.normList.size == 1) {
                    val norm = normsType.normList[0]
                    selections.add(SkuSelect(norm.code, normsType.type, 2, norm))
                } else {
                    colorLayout.visibility = View.VISIBLE
                    colorFlex.removeAllViews()
                    colorStock.visibility = View.GONE
                    // Colour options are 24dp square thumbnails with 5dp margins on every side.
                    val size = session.getPixelsForDp(context, 24F)
                    val space = session.getPixelsForDp(context, 5F)
                    for (norm in normsType.normList) {
                        var view = ImageView(context)
                        params.height = size
                        params.width = size
                        params.topMargin = space
                        params.bottomMargin = space
                        params.rightMargin = space
                        params.leftMargin = space
                        view.layoutParams = params
                        Glide.with(context).load(getImageUrl(norm.thumb, context)).centerCrop().placeholder(R.mipmap.second_takephoto_banner_n).override(size, size).into(view)
                        view.tag = SkuSelect(norm.code, normsType.type, 1, norm)
                        setColorItemState(view, 1)
                        // A tap runs ColorSelectHandler with this selector, the option, its row
                        // and the attribute type.
                        view.setSingleClickListener(block = ColorSelectHandler(this@SkuSelector, view, norm, colorFlex, normsType))
                        colorFlex.addView(view)
                    }
                }
            }
            if (normsType.type == 2 && normsType.normList.isNotEmpty()) {
                sizeLayout.visibility = View.VISIBLE
                // The size-chart link appears only when the switch is 1 and a chart id is set.
                if (productBean.sizeChartSwitch == 1 && productBean.sizeChartId > 0) {
                    sizeMore.visibility = View.VISIBLE
                    sizeMore.text = context.getString(R.string.string_1484)
                    sizeMore.setSingleClickListener(block = SizeChartClickHandler(this@SkuSelector))
                } else {
                    sizeMore.visibility = View.GONE
                }
                // In this scene the whole size title row is hidden when there is no chart link.
                // Otherwise only the label is made invisible, so the link keeps its place.
                if (sceneType == 2022010302) {
                    if (sizeMore.visibility == View.GONE) {
                        sizeTitleLayout.visibility = View.GONE
                    } else {
                        sizeText.visibility = View.INVISIBLE
                    }
                }
                sizeDetails.visibility = View.GONE
                sizeStock.visibility = View.GONE
                sizeFlex.removeAllViews()
                val space = session.getPixelsForDp(context, 5F)
                val innerSpace = session.getPixelsForDp(context, 3F)
                val paddingHorizontalSpace = session.getPixelsForDp(context, 20F)
                for (norm in normsType.normList) {
                    var view = TextView(context)
                    sizeParams.topMargin = space
                    sizeParams.bottomMargin = space
                    sizeParams.rightMargin = space
                    sizeParams.leftMargin = space
                    view.layoutParams = sizeParams
                    view.setPadding(paddingHorizontalSpace, innerSpace, paddingHorizontalSpace, innerSpace)
                    view.textSize = 12.0F
                    view.isSingleLine = true
                    view.setBackgroundResource(R.mipmap.second_takephoto_sku_selected_n)
                    view.text = norm.title
                    view.tag = SkuSelect(norm.code, normsType.type, 1, norm)
                    setSizeItemState(view, 1)
                    view.setSingleClickListener(block = SizeDetailsHandler(view, this@SkuSelector, norm, sizeFlex, normsType))
                    sizeFlex.addView(view)
                }
                // A lone size is remembered and clicked at the end, after the colour default, so
                // it is matched against the chosen colour.
                if (normsType.normList.size == 1) {
                    singleSize = normsType.normList[0]
                }
            }
        }
        // Runs before the default colour click, so options with no matching SKU are already dimmed
        // and their clicks ignored.
        updateLayouts()

        baseView.addView(view)

        //颜色默认选则第一个
        if (colorFlex.childCount > 1) {
            //优先根据mainImage 选color
            colorAutoSelected = false
            // The colour whose propertyImgs list contains the product's main image is preferred,
            // so the first picture shown matches the first colour picked.
            val img = productBean.productImg
            for (index in 0 until colorFlex.childCount) {
                val imageView = colorFlex.getChildAt(index) as ImageView
                val skuSelect = imageView.tag as SkuSelect
                val imgs = skuSelect.norm?.propertyImgs?.split(",")
                if (imgs != null && imgs.isNotEmpty()) {
                    for (s in imgs) {
                        if (s == img) {
                            //选中
                            DebugLog.logInfo(tag, "根据主图选中一个color:" + img)
                            imageView.performClick()
                            colorAutoSelected = true
                            break
                        }
                    }
                    if (colorAutoSelected) {
                        break
                    }
                }
            }
            // With no image match, the first colour option is clicked; if it is dimmed, its click
            // is ignored.
            if (!colorAutoSelected) {
                DebugLog.logInfo(tag, "兜底选中一个color")
                val imageView = colorFlex.getChildAt(0) as ImageView
                imageView.performClick()
            }
            colorAutoSelected = true
        }
        // selectOption matches by code, so the lone size is clicked even though its index is not
        // known here.
        if (singleSize != null) {
            selectOption(singleSize.code)
        }
    }

    /**
     * Colour is refreshed before size. If the colour pass drops a colour pick, the size pass then
     * counts SKUs of every colour.
     */
    fun updateLayouts() {
        if (colorLayout.visibility == View.VISIBLE) {
            markUnavailable(colorFlex, 1)
        }
        if (sizeLayout.visibility == View.VISIBLE) {
            markUnavailable(sizeFlex, 2)
        }
    }

    /**
     * An option stays usable when some SKU matching all other picks has its code in the
     * skuSoftType segment of productSku. For productSku "P1-RED-M", segment 1 is "RED" (colour)
     * and segment 2 is "M" (size). Codes are compared in upper case.
     */
    private fun markUnavailable(box: FlexboxLayout, skuSoftType: Int) {
        val array = ArrayList<String>()
        for (skuData in filterSkus(skuSoftType)) {
            array.add(skuData.productSku.split("-")[skuSoftType].toUpperCase(Locale.ROOT))
        }
        for (index in 0 until box.childCount) {
            val view = box.getChildAt(index)
            val skuSelect = view.tag as SkuSelect
            val code = skuSelect.code.toUpperCase(Locale.ROOT)
            // Only options in state 3 are restored to 1, so a selected option keeps its state 2.
            if (array.contains(code)) {
                if (skuSelect.type == 3) {
                    if (skuSoftType == 1) {
                        setColorItemState(view as ImageView, 1)
                    } else {
                        setSizeItemState(view as TextView, 1)
                    }
                }
            } else {
                if (skuSoftType == 1) {
                    setColorItemState(view as ImageView, 3)
                } else {
                    setSizeItemState(view as TextView, 3)
                }
                // A pick that became unavailable is also taken out of selections, so filterSkus
                // stops filtering on it.
                removeSelection(skuSelect)
            }
        }
    }

    //按已选属性过滤sku，跳过skipType类型的选择
    fun filterSkus(skipType: Int = -2): List<SiteSku> {
        // Works on a copy, so productBean.siteSkus is never changed. The default skipType of -2
        // matches no entry, so every pick applies.
        val newSite = ArrayList<SiteSku>()
        val siteSkus = productBean.siteSkus
        if (siteSkus != null) {
            for (site in siteSkus) {
                newSite.add(site)
            }
        }
        for (selection in selections) {
            val iterator = newSite.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // Picks of the skipped attribute are ignored, which lists every option of that
                // attribute that fits the other picks.
                if (selection.skuSoftType == skipType) {
                    continue
                }
                if (selection.skuSoftType == -1) {
                    if (!selection.code.equals(entry.localCountry, ignoreCase = true)) {
                        iterator.remove()
                    }
                } else {
                    // Country picks compare against localCountry. Other picks compare their code,
                    // ignoring case, with the segment at index skuSoftType: a size pick "m" keeps
                    // "P1-RED-M" and removes "P1-RED-L".
                    val split = entry.productSku.split("-")
                    if (!split[selection.skuSoftType].equals(selection.code, true)) {
                        iterator.remove()
                    }
                }
            }
        }
        return newSite
    }

    /**
     * Removes every entry with the same code, whatever its attribute.
     */
    private fun removeSelection(selectNormal: SkuSelect) {
        val iterator = selections.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().code == selectNormal.code) {
                iterator.remove()
            }
        }
    }

    companion object {

        /**
         * State in the tag drives the toggle: 3 (unavailable) ignores the click, 1 selects this
         * option and clears the row's other selected ones, 2 deselects it and drops its pick.
         */
        fun onOptionClick(selector: SkuSelector, box: FlexboxLayout, view: View, option: SkuSelect, isColor: Boolean) {
            val skuSelect = view.tag as SkuSelect
            if (skuSelect.type == 3) {
                return
            }
            var selected = false
            if (skuSelect.type == 1) {
                for (i in 0 until box.childCount) {
                    val childAt = box.getChildAt(i);
                    val childSelect = childAt.tag as SkuSelect
                    if (childSelect.type == 2) {
                        if (isColor) {
                            selector.setColorItemState(childAt as ImageView, 1);
                        } else {
                            selector.setSizeItemState(childAt as TextView, 1);
                        }
                    }
                }

                if (isColor) {
                    selector.setColorItemState(view as ImageView, 2);
                } else {
                    selector.setSizeItemState(view as TextView, 2);
                }
            } else {
                if (isColor) {
                    selector.setColorItemState(view as ImageView, 1);
                } else {
                    selector.setSizeItemState(view as TextView, 1);
                }

                selector.removeSelection(option);
                selected = true;
            }

            // An existing pick for the same attribute is overwritten in place, so there is at most
            // one entry per attribute from clicks. Otherwise the option's SkuSelect is appended.
            for (selection in selector.selections) {
                if (selection.skuSoftType == skuSelect.skuSoftType) {
                    selection.code = skuSelect.code;
                    selection.skuSoftType = skuSelect.skuSoftType;
                    selection.type = skuSelect.type;
                    selection.norm = skuSelect.norm;
                    selected = true;
                }
            }
            if (!selected) {
                selector.selections.add(skuSelect)
            }
            selector.updateLayouts();
            val skuData = selector.filterSkus();
            // The callback gets the SKU only once the picks pin down a single one, and null
            // otherwise, so the host can enable or disable its actions.
            if (skuData.size == 1) {
                selector.callback?.onSkuUpdated(skuData[0])
                // Below 10 units a stock hint is shown under the size row when both rows are
                // visible, else under whichever row is shown.
                if (skuData[0].stock < 10) {
                    var tip = selector.context.getString(R.string.only_x_stock)
                    selector.colorStock.text = String.format(tip, skuData[0].stock)
                    selector.sizeStock.text = String.format(tip, skuData[0].stock)
                    if (selector.colorLayout.visibility == View.VISIBLE && selector.sizeLayout.visibility == View.VISIBLE) {
                        selector.sizeStock.visibility = View.VISIBLE
                    } else if (selector.colorLayout.visibility == View.VISIBLE) {
                        selector.colorStock.visibility = View.VISIBLE
                    } else if (selector.sizeLayout.visibility == View.VISIBLE) {
                        selector.sizeStock.visibility = View.VISIBLE
                    }
                } else {
                    selector.colorStock.visibility = View.GONE;
                    selector.sizeStock.visibility = View.GONE;
                }
            } else {
                selector.callback?.onSkuUpdated(null)
                selector.colorStock.visibility = View.GONE;
                selector.sizeStock.visibility = View.GONE;
            }
        }
    }

    /**
     * State 2 is selected (framed background, 2dp padding), 1 is unselected and 3 is unavailable
     * (unselected background at 20% opacity).
     */
    fun setColorItemState(view: ImageView, state: Int) {
        when (state) {
            2 -> {
                //mipmap.second_take_photo_sku_state_selected
                view.setBackgroundResource(R.mipmap.second_take_photo_sku_state_selected);
                val padding = session.getPixelsForDp(context, 2F)
                view.setPadding(padding, padding, padding, padding);
                view.alpha = 1f;
            }
            1 -> {
                //second_take_photo_sku_state_unselected
                view.setBackgroundResource(R.mipmap.second_take_photo_sku_state_unselected);
                view.setPadding(0, 0, 0, 0);
                view.alpha = 1f;
            }
            3 -> {
                //mipmap.second_take_photo_sku_state_unselected
                view.setBackgroundResource(R.mipmap.second_take_photo_sku_state_unselected);
                view.setPadding(0, 0, 0, 0);
                view.alpha = 0.2f;
            }
        }
        // The tag becomes deepCopy() of the old tag with its type set to the new state, so the tag
        // type always matches what is drawn and drives later clicks.
        val skuSelect = (view.tag as SkuSelect).deepCopy()
        skuSelect.type = state
        view.tag = skuSelect
    }

    /**
     * Same states as for colour: 2 uses the selected background, 1 the unselected one, and 3 the
     * unselected one with grey text.
     */
    fun setSizeItemState(view: TextView, state: Int) {
        when (state) {
            2 -> {
                view.setTextColor(Color.parseColor("#000000"));
                view.setBackgroundResource(R.mipmap.second_takephoto_sku_selected_n);
            }
            1 -> {
                view.setTextColor(Color.parseColor("#000000"));
                view.setBackgroundResource(R.mipmap.second_takephoto_sku_unselected_n);
            }
            3 -> {
                view.setTextColor(Color.parseColor("#DADADA"));
                view.setBackgroundResource(R.mipmap.second_takephoto_sku_unselected_n);
            }
        }
        val skuSelect = (view.tag as SkuSelect).deepCopy()
        skuSelect.type = state
        view.tag = skuSelect
    }

    /**
     * Host hooks: loading and images come from the cart flow, SKU updates from option clicks, and
     * scrolling and the ready SKU from submit.
     */
    interface Callback {
        fun onLoading(loading: String, isShow: Boolean)

        fun onImageChanged(isMain:Boolean,image: String)

        fun onSkuUpdated(sku: SiteSku?)

        fun scrollToColor(position: Int)

        fun onMessage(message: String)

        fun onSkuReady(sku: SiteSku)

        fun onNormUpdated(norm: Norm)
    }
}
