/*
 * Builds and drives a share sheet for a product or a link. It is a popup with two horizontal
 * lists: one of fixed actions (copy, customer-service chat, more) and one of app targets filled
 * from shareItems. The class acts as the view for two presenters. showProductDetail receives the
 * product and requests a short link, and onShortLinkGenerated stores that link, composes
 * shareText, loads the product image and calls setContentState(1) to swap the loading animation
 * for the lists. Every click handler reads shareText or shareLink, so they carry content only
 * after that callback has run. Each share is logged by trackShare with a numeric type, and then
 * the popup is dismissed.
 */
package app.popup

import adapter.ShareAdapter
import adapter.base.BaseListAdapter
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import analytics.FirebaseAnalyticsHelper
import app.config.AppRuntimeCache
import app.intl.InternationalHelper
import app.intl.IntentHelper
import app.intl.ShareHelper
import app.network.ApiServiceFactory
import app.network.GsonProvider
import app.network.LifecycleBinder
import app.shop.user.AddPointRequest
import app.request.ProductDetailPresenter
import app.request.ProductDetailView
import app.shop.request.InviteFriendsView
import app.shop.request.ShortLinkPresenter
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.SelfChatActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.MsgEnvironmentBean
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.ShareRvBean
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import deeplink.H5DomainHolder
import java.util.LinkedHashMap
import unnamed.SharedPrefsUtil
import image.ImageLoader2
import com.bumptech.glide.Glide

class ProductSharePopup(
    val activity: BaseActivity,
    val context: Context,
    val rootView: View
) : InviteFriendsView, ProductDetailView {
    /**
     * Short-link presenter bound to this popup as its InviteFriendsView; its result comes back
     * through onShortLinkGenerated or onRequestFailed.
     */
    val apiRequest: ShortLinkPresenter

    lateinit var sharePopup: PopupWindow
    lateinit var instagramTipPopup: InsTipsPopup
    lateinit var shareRecycler: RecyclerView
    lateinit var factoryRecycler: RecyclerView
    lateinit var languageIcon: ImageView
    lateinit var productImage: ImageView
    lateinit var imageLayout: RelativeLayout
    lateinit var loadingView: LottieAnimationView
    lateinit var shareAdapter: ShareAdapter
    lateinit var factoryAdapter: ShareAdapter

    /**
     * Set by showProductDetail; null until then, and the customer-service action and image loading
     * skip their product work while it is null.
     */
    var product: SelfProductBean ?= null
    /**
     * When true, the Facebook target uses the SDK ShareDialog with shareLink, and setContentState
     * shows a language-specific icon next to the product image.
     */
    var useCountryIcon = false
    /**
     * Passed as common parameters to every EventLogger event and checked by startImageShare for a
     * point reward.
     */
    var extraParams: JSONObject ?= null
    /**
     * Text that the copy, more and app-target actions put in the clipboard or the intent; empty
     * until onShortLinkGenerated fills it.
     */
    var shareText = ""
    var shareLink = ""  // 缓存短链，供 FB 分享使用
    /**
     * In modes 1 and 2, shareText combines a caption, the product title and the link, while any
     * other mode shares the bare link; modes 8 and 9 also decide image visibility in
     * setContentState.
     */
    var shareMode = 1

    /**
     * Reused for every event: trackShare overwrites only its own two keys, so any other keys put
     * here by the caller are sent with each share.
     */
    var shareParams: MutableMap<String, Any> = mutableMapOf()
    /**
     * Event name passed to EventLogger.logEvent by trackShare.
     */
    var shareSource = ""
    /**
     * Copied into factoryAdapter each time setContentState runs with a non-zero state, so it must
     * be filled before the short link arrives.
     */
    var shareItems: MutableList<ShareRvBean> = mutableListOf()
    val shareTargets: MutableList<ShareRvBean> = mutableListOf()
    /**
     * Delivers the product to showProductDetail, which starts the short-link request.
     */
    val productPresenter: ProductDetailPresenter

    init {
        AppRuntimeCache.getInstance().getUserInfo(context)
        apiRequest = ShortLinkPresenter(context, this)
        productPresenter = ProductDetailPresenter(context, this)
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_share, null)
        sharePopup = PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        sharePopup.run {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = R.style.MIUI_Widget_PopupWindow_Animation
            // Gives the window a non-null empty bitmap background, which PopupWindow relies on for
            // outside touches and the back key to dismiss it.
            setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
            // Kind 4 of WindowDimRestorer, run on every dismissal of this popup.
            setOnDismissListener(WindowDimRestorer(this@ProductSharePopup))
        }
        // Accepting the tips popup continues with the same image share that a returning user gets
        // directly.
        instagramTipPopup = InsTipsPopup(activity, context, rootView, { startImageShare() })
        shareRecycler = contentView.findViewById(R.id.rv)
        factoryRecycler = contentView.findViewById(R.id.rv_factory)
        val titleView: TextView = contentView.findViewById(R.id.tv_title)
        val subtitleView: TextView = contentView.findViewById(R.id.tv_title2)
        languageIcon = contentView.findViewById(R.id.iv_img)
        productImage = contentView.findViewById(R.id.iv_img_pro)
        imageLayout = contentView.findViewById(R.id.rl_img)
        loadingView = contentView.findViewById(R.id.lottie_loading)
        shareAdapter = ShareAdapter(context).apply {
            shareRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            shareRecycler.adapter = this
            setItemClickListener(object : BaseListAdapter.OnItemClickListener<ShareRvBean> {
                override fun onItemClick(position: Int, item: ShareRvBean) {
                    // Fixed actions are told apart by their icon resource, not by package; an item
                    // whose icon matches no branch does nothing.
                    when (item.imgPath) {
                        R.mipmap.share_copy -> {
                            val link = shareText
                            activity.showToast(context.getString(R.string.copy_success))
                            // The copied text is kept in preferences under this key as well as on
                            // the clipboard.
                            SharedPrefsUtil.put(context, "9last_copy_data", link)
                            val cm = context.run { getSystemService(Context.CLIPBOARD_SERVICE) } as ClipboardManager
                            cm.setPrimaryClip(ClipData.newPlainText("simple text", link))
                            trackShare(1)
                            dismissSharePopup()
                        }
                        R.mipmap.share_service -> {
                            // With no product yet, no chat is opened, but the share is still
                            // logged as type 11 and the popup closes.
                            product?.let {
                                val content = GsonProvider.INSTANCE.toJson(
                                    MsgEnvironmentBean(
                                        1,
                                        it.productId.toString(),
                                        it.title
                                    )
                                )
                                SelfChatActivity.start(context, 2, content)
                            }
                            trackShare(11)
                            dismissSharePopup()
                        }
                        R.mipmap.share_more -> {
                            val link = shareText
                            val moreIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, link)
                                // This action keeps the intent unrestricted so that any app able
                                // to take text/plain can receive it.
                                if (!TextUtils.isEmpty("")) setPackage("")
                            }
                            IntentHelper.startChooser(context, R.string.you_can_choose_the_following_ways_to_share, moreIntent, "createChooser(shareIntent, context.getString(R.string.you_can_choose_the_following_ways_to_share))")
                            trackShare(4)
                            dismissSharePopup()
                        }
                    }
                }
            })
        }
        factoryAdapter = ShareAdapter(context).apply {
            factoryRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            factoryRecycler.adapter = this
            setItemClickListener(object : BaseListAdapter.OnItemClickListener<ShareRvBean> {
                override fun onItemClick(position: Int, item: ShareRvBean) {
                    // App targets are told apart by package name; every branch but Instagram logs
                    // its own type (5, 7, 8, 9, 10) and dismisses right away.
                    when (item.packageName) {
                        "com.facebook.katana" -> {
                            // The SDK dialog receives only the cached short link, not shareText,
                            // so the caption and title are not part of this share.
                            if (useCountryIcon) {
                                val shareLinkContent = ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(shareLink))
                                    .build()
                                ShareDialog(activity).show(shareLinkContent, ShareDialog.Mode.AUTOMATIC)
                            } else {
                                val link = shareText
                                val packageName = item.packageName
                                val facebookIntent = Intent().apply {
                                    action = Intent.ACTION_SEND
                                    type = "text/plain"
                                    putExtra(Intent.EXTRA_TEXT, link)
                                    // Limits the ACTION_SEND intent to the package of the clicked
                                    // item, so the text goes to that app only.
                                    if (!TextUtils.isEmpty(packageName)) setPackage(packageName)
                                }
                                IntentHelper.startChooser(context, R.string.you_can_choose_the_following_ways_to_share, facebookIntent, "createChooser(shareIntent, context.getString(R.string.you_can_choose_the_following_ways_to_share))")
                            }
                            trackShare(5)
                            dismissSharePopup()
                        }
                        "com.whatsapp" -> {
                            val link = shareText
                            val packageName = item.packageName
                            val whatsappIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, link)
                                if (!TextUtils.isEmpty(packageName)) setPackage(packageName)
                            }
                            IntentHelper.startChooser(context, R.string.you_can_choose_the_following_ways_to_share, whatsappIntent, "createChooser(shareIntent, context.getString(R.string.you_can_choose_the_following_ways_to_share))")
                            trackShare(7)
                            dismissSharePopup()
                        }
                        "com.instagram.android" -> {
                            // While the string stored under this key is empty, the tips popup is
                            // shown first. Logging and dismissal happen only once startImageShare
                            // runs.
                            if (SharedPrefsUtil.getString(context, "26ins_tips_is_show").isEmpty())
                                instagramTipPopup.show()
                            else
                                startImageShare()
                        }
                        "com.twitter.android" -> {
                            val link = shareText
                            val packageName = item.packageName
                            val twitterIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, link)
                                if (!TextUtils.isEmpty(packageName)) setPackage(packageName)
                            }
                            IntentHelper.startChooser(context, R.string.you_can_choose_the_following_ways_to_share, twitterIntent, "createChooser(shareIntent, context.getString(R.string.you_can_choose_the_following_ways_to_share))")
                            trackShare(8)
                            dismissSharePopup()
                        }
                        "com.vkontakte.android" -> {
                            val link = shareText
                            val packageName = item.packageName
                            val vkIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, link)
                                if (!TextUtils.isEmpty(packageName)) setPackage(packageName)
                            }
                            IntentHelper.startChooser(context, R.string.you_can_choose_the_following_ways_to_share, vkIntent, "createChooser(shareIntent, context.getString(R.string.you_can_choose_the_following_ways_to_share))")
                            trackShare(9)
                            dismissSharePopup()
                        }
                        "org.telegram.messenger" -> {
                            val link = shareText
                            val packageName = item.packageName
                            val telegramIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, link)
                                if (!TextUtils.isEmpty(packageName)) setPackage(packageName)
                            }
                            IntentHelper.startChooser(context, R.string.you_can_choose_the_following_ways_to_share, telegramIntent, "createChooser(shareIntent, context.getString(R.string.you_can_choose_the_following_ways_to_share))")
                            trackShare(10)
                            dismissSharePopup()
                        }
                    }
                }
            })
        }
    }

    fun startImageShare() {
        // fastjson returns the raw stored value, so the reward request is sent only when
        // point_reciprocal_type is held as an Int equal to 3; a Long or a String 3 does not match.
        extraParams?.let { params ->
            val reciprocalType = params["point_reciprocal_type"]
            if (reciprocalType is Int && reciprocalType == 3) {
                val pointParams: MutableMap<String, Any> = LinkedHashMap()
                pointParams["type"] = 28
                if (!TextUtils.isEmpty("")) pointParams["aliProductLink"] = ""
                val request = ApiServiceFactory.getService(context).postAddPoint(pointParams)
                // The add-point response is handled by AddPointRequest; the share continues
                // without waiting for it.
                request.compose(LifecycleBinder(context)).subscribe(AddPointRequest(context))
            }
        }
        if (TextUtils.isEmpty(""))
            // The image is saved and shared asynchronously, and the popup is dismissed right
            // after, so the callbacks work through the popup reference they hold.
            ShareHelper.saveAndShareResource(activity, context, R.mipmap.share_ins, ShareImageCallback(this))
        else
            ShareHelper.saveAndShareImage(activity, context, "", InstagramCopyCallback(this))
        trackShare(6)
        dismissSharePopup()
    }

    override fun showProductDetail(product: SelfProductBean?) {
        // A null product means there is nothing to share, so the sheet closes instead of waiting
        // for a link.
        if (product == null) {
            dismissSharePopup()
            return
        }
        this.product = product
        // The id is appended with '&', not '?'; for product 42 the URL ends in "&id=42".
        val codeRequestUrl = "${InternationalHelper.buildH5Url(context, H5DomainHolder.getInstance().buildH5Url("/h5/details"))}&id=${product.productId}"
        apiRequest.generateShortLink(codeRequestUrl)
    }

    override fun onLoadingChanged(apiType: String, loading: Boolean) {

    }

    override fun onShortLinkGenerated(shareLink: String, shareDomain: Int) {
        // On a missing link the popup is closed, and setContentState is never reached.
        if (shareLink == null || TextUtils.isEmpty(shareLink)) {
            activity.showToast(context.getString(R.string.the_server_is_busy_please_try_again_later))
            dismissSharePopup()
            return
        }
        // Cached before shareText is built so that the SDK path can use the link on its own.
        this.shareLink = shareLink  // 缓存短链，供 FB 分享使用
        when (shareMode) {
            1, 2 -> {
                val product = this.product
                if (product == null) {
                    dismissSharePopup()
                } else {
                    val productPrice = "${product.currency}${product.formatPrice}"
                    // For title "Lamp" and link L, shareText becomes the share_holin_text string,
                    // then ": Lamp", a newline, then L.
                    val shareBlock = "${context.getString(R.string.share_holin_text)}: ${product.title}\n${shareLink}"
                    shareText = shareBlock
                    val glide = Glide.with(context)
                    val loader = ImageLoader2.load(product.productImg, context, glide, R.drawable.logo_icon)
                    // The logo is used both while the image loads and if loading fails.
                    loader.error(R.drawable.logo_icon).centerCrop().into(productImage)
                }
            }
            else -> {
                shareText = shareLink
            }
        }
        // Reached for every mode once a non-empty link exists; with a null product the popup has
        // already been dismissed at this point.
        setContentState(1)
    }

    /**
     * Shared failure path for both presenters: it shows the server message and closes the sheet.
     */
    override fun onRequestFailed(apiType: String, statusCode: Int, message: String) {
        activity.showToast(message)
        dismissSharePopup()
    }

    /**
     * Both presenter interfaces report loading and errors under different names, so these forward
     * to a single handler each.
     */
    override fun showLoading(apiType: String, show: Boolean) = onLoadingChanged(apiType, show)

    override fun showError(apiType: String, code: Int, msg: String) = onRequestFailed(apiType, code, msg)

    fun dismissSharePopup() {
        // Checked so that calls from several paths after the window is already gone do nothing.
        if (sharePopup.isShowing) sharePopup.dismiss()
    }

    fun trackShare(shareType: Int) {
        // Both keys carry the same numeric share type, such as 1 for copy or 6 for Instagram.
        shareParams["shareType"] = shareType
        shareParams["vL2"] = shareType
        EventLogger.instance.logEvent(context, shareSource, shareParams, common = extraParams)
        // When there is no product, the Firebase event is logged with item_id 0.
        FirebaseAnalyticsHelper.instance.logEvent(context, "share", mapOf("item_id" to (product?.productId ?: 0L)))
    }

    fun setContentState(state: Int) {
        // State 0 shows only the loading animation, and any other value shows the lists and image
        // area.
        if (state == 0) {
            loadingView.visibility = View.VISIBLE
            shareRecycler.visibility = View.GONE
            factoryRecycler.visibility = View.GONE
            imageLayout.visibility = View.GONE
        } else {
            loadingView.visibility = View.GONE
            shareRecycler.visibility = View.VISIBLE
            imageLayout.visibility = View.VISIBLE
            // With no shareItems, the app-target list keeps its earlier visibility, which is GONE
            // if state 0 ran before; otherwise the adapter is cleared and refilled, so repeated
            // calls do not duplicate items.
            if (shareItems.size > 0) {
                factoryRecycler.visibility = View.VISIBLE
                factoryAdapter.apply {
                    clearItems()
                    addAll(shareItems)
                }
            }
        }
        if (useCountryIcon) {
            productImage.visibility = View.VISIBLE
            // Language codes outside EN, ES, PT and RU fall back to the English icon.
            when(SharedPrefsUtil.getLanguage(context).code) {
                "EN" -> languageIcon.setImageResource(R.mipmap.share_show_english)
                "ES" -> languageIcon.setImageResource(R.mipmap.share_show_spain)
                "PT" -> languageIcon.setImageResource(R.mipmap.share_show_portugal)
                "RU" -> languageIcon.setImageResource(R.mipmap.share_show_russia)
                else -> languageIcon.setImageResource(R.mipmap.share_show_english)
            }
        } else {
            // Without country icons, only modes 8 and 9 show the product image, and they pair it
            // with the category icon.
            if (shareMode != 8 &&
                shareMode != 9) {
                productImage.visibility = View.GONE
            } else {
                productImage.visibility = View.VISIBLE
                languageIcon.setImageResource(R.mipmap.share_show_category)
            }
        }
    }
}
