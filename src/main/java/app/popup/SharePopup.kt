/*
 * Shows a bottom share sheet in a PopupWindow and shares products, stores, deals, invite content
 * or pictures as text, links or card snapshots. showShareSheet clears the shared text state and
 * fills the top action list and the list of installed target apps. It then shows a loading state
 * and, depending on shareMode, starts a presenter request. The presenters call back into the view
 * interfaces this class implements; those callbacks fill shareText, shareTextAlt, the titles and
 * the images, then call showContent(1). Taps in either list read that shared state to copy text,
 * send intents or save a snapshot, then call reportShare and dismissPopup. A failed request or
 * missing data closes the sheet, sometimes after a toast.
 */
package app.popup

import adapter.ShareAdapter
import analytics.EventLogger
import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import image.BitmapWriter
import com.airbnb.lottie.LottieAnimationView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.InviteFriendsBean
import com.valrenor.shopsave.bean.ShareRvBean
import com.valrenor.shopsave.bean.ShareServiceBean
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import app.config.AppRuntimeCache
import deeplink.H5DomainHolder
import app.display.DensityUtil
import app.intl.InternationalHelper
import app.intl.ShareHelper
import app.log.DebugLog
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import presenter.InviteCodeView
import presenter.InviteSharePresenter
import pub.devrel.easypermissions.EasyPermissions
import app.shop.request.CvParamPresenter
import app.shop.request.CvParamView
import app.shop.request.ProductDetailRequester
import app.shop.request.ProductDetailView
import app.shop.request.InviteFriendsView
import app.shop.request.ShortLinkPresenter
import app.presenter2.ShareContentPresenter
import app.presenter2.ShareContentView
import file.FileUtil
import task.ShareTaskHelper
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import unnamed.SharedPrefsUtil
import app.shop.user.AddPointRequest
import app.util.isPackageInstalled
import java.util.LinkedHashMap
import image.ImageLoader2
import com.bumptech.glide.Glide

/**
 * One instance inflates one popup and reuses it on every showShareSheet call, so any field set
 * during a call keeps its value until a later call changes it.
 */
class SharePopup(
    mActivity: Activity,
    mContext: Context,
    mView: View,
    mOnShareListener: OnShareListener
) : InviteFriendsView, ProductDetailView, CvParamView, ShareContentView, InviteCodeView {

    /**
     * context inflates views, reads resources and prefs, and starts intents. activity is used for
     * the ShareDialog, permission requests, window dimming and the image helpers. anchorView only
     * positions the popup.
     */
    val context: Context = mContext
    private val activity: Activity = mActivity
    private val anchorView: View = mView
    /**
     * The host's only callback, used to show toasts for copy success and for failure messages.
     */
    val listener: OnShareListener = mOnShareListener
    //分享的文本
    var shareText = ""
    /**
     * shareText is the full message sent or copied and usually ends with the link. shareTextAlt
     * holds the same message without the link in the product, store and deal modes. Mode 6 builds
     * shareText from shareTextAlt plus the link, and mode 5 seeds shareTextAlt with the caller's
     * text.
     */
    var shareTextAlt = ""

    //分享的链接
    var shareLink = ""
    //分享的类型
    var shareMode: Int = 1

    //生成短链后复制商品链接
    private val copyActionCode = 1

    //生成短链后获取邀请分享内容
    private val inviteActionCode = 2
    //分享埋点通过透传
    private val shareExtras = mutableMapOf<String, Any>()

    /**
     * sourceKey is the event name passed to EventLogger.logEvent in reportShare. The shareExtras
     * map above is sent with it, and its entries are never removed, so keys from earlier
     * showShareSheet calls remain unless a later call overwrites them.
     */
    var sourceKey: String = ""

    //分销类型
    var product: ProductBean? = null //单个商品
    /**
     * fillProductText, the add_point action and onCvParamGenerated read product through !!.
     * alderelStore and dealRecord feed modes 8 and 9. shareService is set by onShareContentResult
     * and supplies ogImg to shareImage.
     */
    var alderelStore: AlderelStoreBean? = null //admitad店铺
    var dealRecord: DeaRecord? = null //精选
    var shareService: ShareServiceBean? = null //ShareService

    /**
     * Only passed to generateCvParam. showShareSheet overwrites it only with a non-empty value, so
     * a value from an earlier call survives calls that leave it out.
     */
    private var activityType: String = ""
        get() = field


    //是否是图片分享
    private var isImageShare = false
    /**
     * isImageShare, set just above, is true for modes 1, 2 and 5. It switches the card sizes, the
     * background art, the Facebook branch and the path taken in shareImage. imageUrl is the remote
     * picture for modes 4 and 7.
     */
    private var imageUrl: String = ""

    //底部列表
    private val bottomItems = mutableListOf<ShareRvBean>()
    /**
     * topItems holds the action entries and bottomItems the installed apps. showShareSheet
     * rebuilds both, but bottomItems reaches its adapter only inside showContent(1).
     */
    private val topItems = mutableListOf<ShareRvBean>()

    //当前用户
    private var userInfo: UserInfoBean =
        AppRuntimeCache.getInstance().getUserInfo(context)


    //分销声明
    private val mLinkPresenter: ShortLinkPresenter = ShortLinkPresenter(context, this)
    /**
     * Each presenter, including mLinkPresenter above, takes this as its view, so results come back
     * here: product details in showProductDetail, cv values in onCvParamGenerated, service content
     * in onShareContentResult, invite content in onShareContent, and short links in
     * onShortLinkGenerated.
     */
    private val mLoadProductPresenter: ProductDetailRequester = ProductDetailRequester(context, this)
    private val mCvParamPresenter: CvParamPresenter = CvParamPresenter(context, this)
    private val mShareContentPresenter: ShareContentPresenter = ShareContentPresenter(context, this)
    private val inviteSharePresenter = InviteSharePresenter(context, this);
    /**
     * The popup and the views below are assigned once in init from the inflated layout and are
     * reused by every share.
     */
    private var popupWindow: PopupWindow//pop windows
    /**
     * Assigned in init; its button calls back into shareImage.
     */
    private lateinit var instagramStudyPop: InsTipsPopup//步骤教程
    private var topRecyclerView: RecyclerView//分享方式-可以是下载，复制
    private var bottomRecyclerView: RecyclerView//分享方式-三方APP
    private var titleView: TextView//描述标题
    private var subtitleView: TextView//副标题
    private var popupImageView: ImageView// 背景图片
    private var productImageView: ImageView// 商品图片
    private var imageLayout: RelativeLayout// 图片布局
    /**
     * Visible while a request is running; showContent toggles it against the lists and the card.
     */
    private var loadingView: LottieAnimationView//loading
    private var topAdapter: ShareAdapter//top
    private var bottomAdapter: ShareAdapter//bottom

    // 折扣类型
    companion object {
        /**
         * Values of AlderelStoreBean.discountType. onShortLinkGenerated puts a percentage for
         * TYPE_DISCOUNT or a currency amount for TYPE_FIXED into the store text.
         */
        const val TYPE_DISCOUNT = 1
        const val TYPE_FIXED = 2

    }


    /**
     * 构造方法
     * 初始化数据
     */
    init {
        // 加载弹窗视图
        val inflater = LayoutInflater.from(context)
        // Inflated once with no parent; every view field below points into this one tree for the
        // whole life of the instance.
        val view = inflater.inflate(R.layout.dialog_share_layout3, null)

        // 初始化PopupWindow
        popupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // 设置PopupWindow的属性
            isFocusable = true
            // Because the popup is focusable and outside-touchable, a tap outside it or the back
            // key closes the sheet, and that also runs the dismiss listener.
            isOutsideTouchable = true
            animationStyle = R.style.AnimationPopupWindowSlideInBottom
            // A background drawable with no bitmap gives the window a transparent background.
            setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))

            // Every way of closing, whether dismissPopup or an outside tap, runs this and undoes
            // the dim from showShareSheet by going from 0.6 back to 1.0.
            setOnDismissListener(
                PopupWindow.OnDismissListener {
                    // 关闭Popup时恢复窗口亮度
                    WindowDimmer.getInstance().dimWindow(
                        floatArrayOf(0.6f, 1.0f),
                        activity.window,
                        -1L
                    )
                }
            )

        }

        //步骤教程
        instagramStudyPop = InsTipsPopup(mActivity, mContext, mView, object : InsTipsPopup.InsClickListener {
            // The tutorial's button leads into the same shareImage path that a direct tap uses
            // once the tutorial has been seen.
            override fun onInsClick() {
                shareImage()
            }
        })

        // 初始化视图组件
        topRecyclerView = view.findViewById(R.id.rv)
        bottomRecyclerView = view.findViewById(R.id.rv_factory)
        titleView = view.findViewById(R.id.tv_title)
        subtitleView = view.findViewById(R.id.tv_title2)
        popupImageView = view.findViewById(R.id.iv_img)
        productImageView = view.findViewById(R.id.iv_img_pro)
        imageLayout = view.findViewById(R.id.rl_img)
        loadingView = view.findViewById(R.id.lottie_loading)

        //创建顶部分享列表
        topAdapter = ShareAdapter(context)
        // Both lists scroll horizontally and get their items from the adapters, not from the item
        // lists directly.
        topRecyclerView.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        topRecyclerView.adapter = topAdapter
        topAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<ShareRvBean> {
            override fun onItemClick(index: Int, data: ShareRvBean) {
                // Top actions are told apart by their icon resource, so a custom item passed to
                // showShareSheet triggers an action only if it reuses one of these icons.
                when (data.imgPath) {
                    R.mipmap.add_point -> {
                        // Requests a cv value for the current product. onCvParamGenerated then
                        // asks for a short link tagged copyActionCode, and onShortLinkGenerated
                        // copies the text and closes the sheet. product must be non-null here; in
                        // the default list this item appears only in modes 1, 2 and 5, where the
                        // lists become visible after the product is set.
                        val userRequestParameter =
                            AppRuntimeCache.getInstance().getRequestParameter(context)
                        mCvParamPresenter.generateCvParam(
                            0,
                            -1,
                            userRequestParameter.currency, userRequestParameter.lang,
                            product!!.productId,
                            2,
                            XFormatTimeUtil().nowTime3,
                            promotionFlag = product!!.promotionFlag,
                            promotionType = product!!.promotionType,
                            activityType = activityType,
                        )
                        // Puts the sheet back into its loading state while the cv request and the
                        // short-link request run.
                        showContent(0)
                        reportShare(3)
                    }

                    // Copies whatever shareText holds at this moment, which is the text built by
                    // the last callback. It is also stored under the same prefs key that the cv
                    // copy flow writes.
                    R.mipmap.copy_link -> {
                        listener.showToast(context.getString(R.string.link_copied))
                        SharedPrefsUtil.put(context, "9last_copy_data", shareText)
                        val clipboardManager =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clipData = ClipData.newPlainText("simple text", shareText)
                        clipboardManager.setPrimaryClip(clipData)
                        reportShare(1)
                        dismissPopup()

                    }

                    // Opens the system chooser with every app that accepts text/plain and passes
                    // shareText to it.
                    R.mipmap.iv_share_icon_more -> {
                        // 创建一个应用列表选择器
                        val packageName = ""
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, shareText)
                        if (!TextUtils.isEmpty(packageName)) {
                            intent.setPackage(packageName)
                        }
                        context.startActivity(
                            Intent.createChooser(
                                intent,
                                context.getString(R.string.you_can_choose_the_following_ways_to_share)
                            )
                        )
                        reportShare(4)
                        dismissPopup()


                    }
                }
            }
        })

        //创建底部
        bottomAdapter = ShareAdapter(context)
        bottomRecyclerView.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        bottomRecyclerView.adapter = bottomAdapter
        bottomAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<ShareRvBean> {
            override fun onItemClick(index: Int, data: ShareRvBean) {
                // Target apps are matched by package name. Each branch reports its own button id
                // before closing, except the Instagram branch, which leaves that to shareImage.
                when (data.packageName) {
                    "com.facebook.katana" -> {
                        // In modes 1, 2 and 5 the Facebook SDK ShareDialog shares shareLink as
                        // link content, which relies on the short link that onShortLinkGenerated
                        // stored. The other modes send shareText through a chooser limited to the
                        // Facebook package.
                        if (isImageShare) {
                            val builder = ShareLinkContent.Builder()
                            builder.setContentUrl(Uri.parse(shareLink))
                            val shareLinkContent = builder.build()
                            val shareDialog = ShareDialog(activity)
                            shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC)
                        } else {
                            // 创建一个应用列表选择器
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND
                            intent.type = "text/plain"
                            intent.putExtra(Intent.EXTRA_TEXT, shareText)
                            if (!TextUtils.isEmpty(data.packageName)) {
                                intent.setPackage(data.packageName)
                            }
                            context.startActivity(
                                Intent.createChooser(
                                    intent,
                                    context.getString(R.string.you_can_choose_the_following_ways_to_share)
                                )
                            )
                        }
                        reportShare(5)
                        dismissPopup()
                    }

                    "com.whatsapp" -> {
                        // Sends the plain-text intent with shareText, limited to this package. The
                        // sibling branches below do the same with other packages and differ only
                        // in the reported id.
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, shareText)
                        if (!TextUtils.isEmpty(data.packageName)) {
                            intent.setPackage(data.packageName)
                        }
                        context.startActivity(
                            Intent.createChooser(
                                intent,
                                context.getString(R.string.you_can_choose_the_following_ways_to_share)
                            )
                        )
                        // Reported as button id 7.
                        reportShare(7)
                        dismissPopup()
                    }

                    "com.instagram.android" -> {
                        // The tutorial popup is shown while the prefs value is empty; otherwise
                        // the image is shared at once.
                        val iaShow = SharedPrefsUtil.getString(
                            context,
                            "26ins_tips_is_show"
                        )
                        if (iaShow.isEmpty()) {
                            instagramStudyPop.show()
                        } else {
                            shareImage()
                        }
                    }

                    "com.twitter.android" -> {
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, shareText)
                        if (!TextUtils.isEmpty(data.packageName)) {
                            intent.setPackage(data.packageName)
                        }
                        context.startActivity(
                            Intent.createChooser(
                                intent,
                                context.getString(R.string.you_can_choose_the_following_ways_to_share)
                            )
                        )
                        // Reported as button id 8.
                        reportShare(8)
                        dismissPopup()
                    }

                    "com.vkontakte.android" -> {
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, shareText)
                        if (!TextUtils.isEmpty(data.packageName)) {
                            intent.setPackage(data.packageName)
                        }
                        context.startActivity(
                            Intent.createChooser(
                                intent,
                                context.getString(R.string.you_can_choose_the_following_ways_to_share)
                            )
                        )
                        // Reported as button id 9.
                        reportShare(9)
                        dismissPopup()
                    }

                    "org.telegram.messenger" -> {
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, shareText)
                        if (!TextUtils.isEmpty(data.packageName)) {
                            intent.setPackage(data.packageName)
                        }
                        context.startActivity(
                            Intent.createChooser(
                                intent,
                                context.getString(R.string.you_can_choose_the_following_ways_to_share)
                            )
                        )
                        // Reported as button id 10.
                        reportShare(10)
                        dismissPopup()
                    }
                }
            }
        })
    }

    /**
     * 分享图片
     * 请求存储权限
     */
    private fun shareImage() {
        // Outside modes 1, 2, 5, 8 and 9 a ready picture is shared. In those five modes the
        // visible card itself is captured and saved instead.
        if (!isImageShare && shareMode != 8 && shareMode != 9) {
            // Modes 4 and 7 use imageUrl, which comes from the caller or from the invite content.
            // Other modes such as 3 and 6 use the ogImg of the loaded service content, or an empty
            // string if none was loaded.
            val imagePath = if (shareMode == 4 || shareMode == 7) {
                imageUrl
            } else {
                shareService?.ogImg ?: ""
            }
            // With no picture URL, the bundled invite image resource is shared instead.
            if (TextUtils.isEmpty(imagePath)) {
                ShareHelper.saveAndShareResource(
                    activity,
                    context,
                    R.mipmap.ic_invite_share,
                    InstagramCopyCallback2(this)
                )
            } else {
                ShareHelper.saveAndShareImage(
                    activity,
                    context,
                    imagePath,
                    InstagramCopyCallback3(this)
                )
            }
        } else {
            // 截取图片区域并保存为文件
            val filePath = FileUtil.getDir(context, "Pictures")
            // Corner radius in pixels for the saved snapshot. A positive value rounds the bitmap
            // before it is saved.
            val radius = DensityUtil.dp2px(context, 10f).toFloat()
            val callback = InstagramCopyCallback1(this)
            val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // Both storage permissions must already be granted. Otherwise they are requested with
            // request code 1 and this attempt reports failure, so the user has to tap again after
            // granting.
            if (EasyPermissions.hasPermissions(context, *permissions)) {
                try {
                    // Captures imageLayout as it is currently drawn, so the card must already have
                    // been filled by showContent(1). The file name is fixed, so each capture
                    // overwrites the previous one.
                    val screenShot = BitmapWriter.viewToBitmap(imageLayout)
                    val path = filePath + "SSPro.png"
                        // check throws IllegalStateException when saveBitmap returns false, which
                        // lands in the catch and reports failure through the callback.
                        check(BitmapWriter.saveBitmap(context, if (radius > 0f) BitmapWriter.roundCorner(screenShot, radius.toInt()) else screenShot, path))
                    callback.onSuccess(path)
                } catch (e: Exception) {
                    if (DebugLog.loggingEnabled) {
                        Log.e("viewShot2File", "截图失败", e)
                    }
                    callback.onError(context.getString(R.string.failed))
                }
            } else {
                EasyPermissions.requestPermissions(
                    activity,
                    context.getString(R.string.storage_permission_tips),
                    1,
                    *permissions
                )
                callback.onError(context.getString(R.string.failed))
            }
        }

        // Runs right after the share starts, whichever branch ran and whether it succeeded; the
        // outcome arrives through the callback objects.
        reportShare(6)
        dismissPopup()
    }


    /**
     * Entry point, called for each share. Per mode it uses productId for modes 1 and 5, product
     * for 2, link for 3, 4 and 6, shareImg4 for 4, shareText for 5, alderelStore for 8 and
     * dealRecord for 9. The sheet is shown before the request returns.
     */
    fun showShareSheet(
        shareMode: Int,
        shareText: String = "",
        link: String = "",
        productId: Long = 0,
        product: ProductBean? = null, //商品
        customShareType: List<ShareRvBean>? = null,
        shareExtras: Map<String, Any>? = null,
        sourceKey: String? = null,
        shareImg4: String = "",
        alderelStore: AlderelStoreBean? = null, //店铺
        dealRecord: DeaRecord? = null, //精选
        activityType: String = "",//活动类型
    ) {

        // Blank values leave the previous activityType in place.
        if (!TextUtils.isEmpty(activityType)) {
            this.activityType = activityType
        }
        // 分享埋点透传
        sourceKey?.let { this.sourceKey = it }
        shareExtras?.let { this.shareExtras.putAll(it) }

        // Without a user token the sheet is not shown: the login screen opens and button id 0 is
        // reported. This runs before shareMode is stored, so reportShare sees the mode from the
        // previous call, or 1 on the first call.
        if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(context))) {
            LoginActivity.start(context, 0)
            reportShare(0)
            return
        }

        // Refreshed on every call so that the af parameter in product links carries the user who
        // is signed in now.
        this.userInfo = AppRuntimeCache.getInstance().getUserInfo(context)
        // 可以是下载，复制,格式化分享
        topItems.clear()
        // The default actions are copy, then the cv link item for modes 1, 2 and 5, then more. A
        // non-empty customShareType replaces the whole list.
        if (customShareType == null || customShareType.isEmpty()) {
            //复制
            topItems.add(ShareRvBean(R.mipmap.copy_link, context.getString(R.string.copy_link)))
            if (shareMode == 1 || shareMode == 2 || shareMode == 5) {
                topItems.add(
                    ShareRvBean(
                        R.mipmap.add_point,
                        context.getString(R.string.ae_link)
                    )
                )
            }
            //更多
            topItems.add(ShareRvBean(R.mipmap.iv_share_icon_more, context.getString(R.string.more)))
        } else {
            topItems.addAll(customShareType)
        }
        topAdapter.clearItems()
        topAdapter.addAll(topItems)
        // The texts and image URL are cleared before any request starts, so nothing from an
        // earlier share carries into this one.
        this.shareMode = shareMode
        this.shareTextAlt = ""
        this.shareLink = ""
        this.shareText = ""
        this.imageUrl = ""
        isImageShare = shareMode == 1 || shareMode == 2 || shareMode == 5

        // Only installed apps are offered, in a fixed order. If none are installed the bottom list
        // stays hidden, because showContent shows it only when bottomItems is non-empty.
        bottomItems.clear()
        //1.步骤一：分享到是什么
        if (isPackageInstalled(context, "com.facebook.katana")) {
            ShareTaskHelper.addShareItem(
                R.mipmap.facebook,
                "Facebook",
                "com.facebook.katana",
                bottomItems
            )
        }
        if (isPackageInstalled(context, "com.whatsapp")) {
            ShareTaskHelper.addShareItem(
                R.mipmap.whats_app,
                "Whatsapp",
                "com.whatsapp",
                bottomItems
            )
        }
        if (isImageShare) {
            if (isPackageInstalled(context, "com.instagram.android")) {
                ShareTaskHelper.addShareItem(
                    R.mipmap.instagram,
                    "Instagram",
                    "com.instagram.android",
                    bottomItems
                )
            }
        } else {
            if (isPackageInstalled(context, "com.instagram.android")) {
                ShareTaskHelper.addShareItem(
                    R.mipmap.instagram,
                    "Instagram",
                    "com.instagram.android",
                    bottomItems
                )
            }
        }
        if (isPackageInstalled(context, "com.twitter.android")) {
            ShareTaskHelper.addShareItem(
                R.mipmap.twitter,
                "Twitter",
                "com.twitter.android",
                bottomItems
            )
        }
        if (isPackageInstalled(context, "com.vkontakte.android")) {
            ShareTaskHelper.addShareItem(
                R.mipmap.share_vk,
                "VK",
                "com.vkontakte.android",
                bottomItems
            )
        }
        if (isPackageInstalled(context, "org.telegram.messenger")) {
            ShareTaskHelper.addShareItem(
                R.mipmap.share_telegram,
                "Telegram",
                "org.telegram.messenger",
                bottomItems
            )
        }


        //2.步骤二：显示加载中
        showContent(0)

        //调整image view
        val layoutParams = imageLayout.layoutParams

        // Card sizes by mode: modes 1, 2 and 5 use 215x261 dp with a 215 dp product image; modes 8
        // and 9 use 157x157 dp with a 127 dp image; other modes use 215x215 dp, and showContent
        // hides their product image.
        if (isImageShare) {
            layoutParams.height = DensityUtil.dp2px(context, 261f)
            layoutParams.width = DensityUtil.dp2px(context, 215f)
        } else {
            if (this.shareMode == 8 || this.shareMode == 9) {
                layoutParams.height = DensityUtil.dp2px(context, 157f)
                layoutParams.width = DensityUtil.dp2px(context, 157f)
            } else {
                layoutParams.height = DensityUtil.dp2px(context, 215f)
                layoutParams.width = DensityUtil.dp2px(context, 215f)
            }
        }
        // Setting the params again makes the view request a new layout with the changed size.
        imageLayout.layoutParams = layoutParams
        val params = productImageView.layoutParams
        if (isImageShare) {
            params.height = DensityUtil.dp2px(context, 215f)
        } else {
            if (this.shareMode == 8 || this.shareMode == 9) {
                params.height = DensityUtil.dp2px(context, 127f)
            } else {
                params.height = DensityUtil.dp2px(context, 215f)
            }
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        productImageView.layoutParams = params

        // Each mode ends in a presenter callback that calls showContent(1), except mode 4, which
        // fills the card at once.
        when (shareMode) {
            1 -> {//加载商品后分享
                // Chain: showProductDetail, then a short link with the default action, then
                // onShortLinkGenerated and fillProductText.
                mLoadProductPresenter.loadProductDetail(productId)
            }

            2 -> {//已有商品数据的分享
                // A missing product returns before showAtLocation, so the sheet never appears.
                if (product == null) {
                    dismissPopup()
                    return
                }
                this.product = product
                // Example: a base URL B, product id 123 and user id 42 give B&id=123&af=42, the
                // same format that showProductDetail builds.
                val h5Url =
                    InternationalHelper.buildH5Url(context, H5DomainHolder.getInstance().buildH5Url("/h5/goods"))
                val aliShareShortLink =
                    "${h5Url}&id=${this.product!!.productId}&af=${userInfo.userId}"
                mLinkPresenter.generateShortLink(aliShareShortLink)
            }

            3 -> {
                // Modes 3 and 6 load service content for the given link; the result arrives in
                // onShareContentResult.
                mShareContentPresenter.loadShareContent(link)
            }

            4 -> {//分享图片
                // The caller's link is the whole text, and no short link is requested.
                this.shareText = link
                this.imageUrl = shareImg4
                ImageLoader2.load(
                    this.imageUrl,
                    context,
                    Glide.with(context),
                    R.drawable.default_loading2
                ).error(R.drawable.default_loading2)
                    .centerCrop()
                    .into(popupImageView)
                showContent(1)
            }

            5 -> {
                // Keeps the caller's text in shareTextAlt, then loads the product as in mode 1.
                this.shareTextAlt = shareText
                mLoadProductPresenter.loadProductDetail(productId)
            }

            6 -> {
                mShareContentPresenter.loadShareContent(link)
            }

            7 -> {//下载App链接
                val h5Url =
                    InternationalHelper.buildH5Url(context, H5DomainHolder.getInstance().buildH5Url("/h5/downApp"))

                // Tagged inviteActionCode, so onShortLinkGenerated fetches the invite content for
                // this link instead of building text.
                mLinkPresenter.generateShortLink(h5Url, inviteActionCode)
            }

            8 -> {//admitad店铺
                this.alderelStore = alderelStore
                // The store id becomes the campaignId query value, for example id 55 gives
                // /h5/adminShop?campaignId=55. A null store is written as null in the URL, and
                // onShortLinkGenerated then closes the sheet.
                val h5Url =
                    InternationalHelper.buildH5Url(context, H5DomainHolder.getInstance().buildH5Url("/h5/adminShop") + "?campaignId=${alderelStore?.id}")
                mLinkPresenter.generateShortLink(h5Url)
            }

            9 -> {//精选
                this.dealRecord = dealRecord
                val h5Url =
                    InternationalHelper.buildH5Url(context, H5DomainHolder.getInstance().buildH5Url("/h5/dealsShop") + "?id=${dealRecord?.id}")
                mLinkPresenter.generateShortLink(h5Url)
            }
        }
        //3.步骤三：显示到窗口
        // 调暗窗口背景
        WindowDimmer.getInstance().dimWindow(
            floatArrayOf(1.0f, 0.6f),
            activity.window,
            -1L
        )
        // 显示PopupWindow
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Handles modes 3 and 6. A null result closes the sheet.
     */
    override fun onShareContentResult(bean: ShareServiceBean?) {
        if (bean == null) {
            dismissPopup()
            return
        }
        this.shareService = bean

        // Example: ogContent Hi and shortLink s give the text Hi, a newline, then s.
        shareText = "${bean.ogContent}\n${bean.shortLink}"
        titleView.text = bean.popupContent
        if (TextUtils.isEmpty(bean.popupContentSub)) {
            subtitleView.text = bean.popupContentSub
        } else {
            subtitleView.text = bean.popupContentSub
        }
        // The service picture fills the background image view, because the product image stays
        // hidden in these modes.
        Glide.with(context).load(bean.popupImg).placeholder(R.drawable.default_loading2)
            .error(R.drawable.default_loading2).centerCrop().into(popupImageView)
        showContent(1)

    }


    /**
     * 生成短链成功回调
     *
     * @param shareLink
     */
    override fun onShortLinkGenerated(shareLink: String, action: Int) {
        // On an empty link a toast is shown and the popup is closed.
        if (shareLink == null || TextUtils.isEmpty(shareLink)) {
            listener.showToast(context.getString(R.string.failed_generate_share_link))
            dismissPopup()
            return
        }

        // action tells which request asked for the link. copyActionCode comes from the cv flow and
        // copies the text, then closes. inviteActionCode comes from mode 7 and fetches invite
        // content. Any other value is a sheet link: it is stored in shareLink and turned into text
        // by mode.
        if (action == copyActionCode) {// 复制商品链接
            fillProductText(shareLink)
            // Stored under the same prefs key as the copy_link action, then put on the clipboard.
            SharedPrefsUtil.put(context, "9last_copy_data", shareText)
            val clipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("simple text", shareText)
            clipboardManager.setPrimaryClip(clipData)
            listener.showToast(context.getString(R.string.link_copied))
            dismissPopup()
            return
        } else if (action == inviteActionCode) {// 获取邀请分享内容
            // Reads the current user's invite code; the invite content arrives in onShareContent,
            // which shows the card.
            val userInfo = AppRuntimeCache.getInstance().getUserInfo(context)
            inviteSharePresenter.requestShareContent(
                userInfo.shareInviteCode,
                shareLink,
                1
            )
            return
        } else {
            this.shareLink = shareLink
        }

        // Builds the texts for the current mode from the short link.
        when (shareMode) {
            1 -> {
                fillProductText(shareLink)
            }

            2 -> {
                fillProductText(shareLink)
            }

            8 -> {
                if (alderelStore == null) {
                    dismissPopup()
                } else {
                    val currency = AppRuntimeCache.getInstance().getCurrency(context)
                    var formattedString = ""
                    // Example: TYPE_DISCOUNT with maxSize 30 puts 30% into the format string;
                    // TYPE_FIXED puts the currency symbol followed by maxSizeFormat; any other
                    // type leaves the amount empty.
                    when (alderelStore?.discountType) {
                        TYPE_DISCOUNT -> {
                            val format = context.getString(R.string.up_to_90_cb)
                            formattedString = String.format(
                                format,
                                "${alderelStore?.maxSize}%"
                            )
                        }

                        TYPE_FIXED -> {

                            val format = context.getString(R.string.up_to_90_cb)
                            formattedString = String.format(
                                format,
                                "${currency.currencySymbol}${alderelStore?.maxSizeFormat}"
                            )
                        }

                        else -> {}
                    }

                    // shareText is the store line followed by a newline and the link, shareTextAlt
                    // is the same line without the link, and the title shows it without the tag.
                    shareText = "#HOLIN | ${context.getString(R.string.home_shop)} ${alderelStore?.name}, $formattedString\n$shareLink"
                    shareTextAlt = "#HOLIN | ${context.getString(R.string.home_shop)} ${alderelStore?.name}, $formattedString"
                    titleView.text = "${context.getString(R.string.home_shop)} ${alderelStore?.name}, $formattedString"
                    subtitleView.visibility = View.GONE
                    ImageLoader2.load(
                        alderelStore?.image ?: "",
                        context,
                        Glide.with(context),
                        R.drawable.default_loading2
                    ).error(R.drawable.default_loading2).centerInside().into(productImageView)
                }
            }

            9 -> {
                if (dealRecord == null) {
                    dismissPopup()
                } else {
                    // The deal text is the collected4 string, a colon, a newline and the link.
                    // shareTextAlt gets the same text, including the link.
                    shareText = "${context.getString(R.string.collected4)}:\n$shareLink"
                    shareTextAlt = shareText
                    titleView.text = context.getString(R.string.collected4)
                    subtitleView.visibility = View.GONE
                    Glide.with(context).asDrawable().load(dealRecord?.dealImage ?: "")
                        .placeholder(R.drawable.default_loading2)
                        .error(R.drawable.default_loading2).centerInside().into(productImageView)
                }
            }

            6 -> {
                // Appends the link on a new line after shareTextAlt.
                shareText = shareTextAlt + "\n" + shareLink
            }

            5 -> {
                fillProductText(shareLink)
            }

            else -> {
                // The remaining modes use the bare short link as the whole text.
                shareText = shareLink
                shareTextAlt = ""
            }
        }
        // Reached in every branch of the when above, including the ones that have just closed the
        // sheet.
        showContent(1)

    }

    /**
     * Every failing request, including those routed through the alias callbacks at the end, shows
     * the server message and closes the sheet.
     */
    override fun onError(apiType: String, errCode: Int, msg: String) {
        listener.showToast(msg)
        dismissPopup()
    }

    /**
     * 辅助方法
     * 关闭Popup
     */
    fun dismissPopup() {
        // Does nothing when the popup is hidden, so callbacks that arrive after the sheet has
        // closed can still call it.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * 查询到商品
     *
     * @param product
     */
    override fun showProductDetail(product: ProductBean) {
        // Mode 1 and 5 result: stores the product and requests its short link with the default
        // action.
        if (product == null) {
            dismissPopup()
            return
        }
        this.product = product
        val h5Url =
            InternationalHelper.buildH5Url(context, H5DomainHolder.getInstance().buildH5Url("/h5/goods"))
        val aliShareShortLink =
            "${h5Url}&id=${this.product!!.productId}&af=${userInfo.userId}"
        mLinkPresenter.generateShortLink(aliShareShortLink)
    }

    /**
     * 获取到cv后
     *
     * @param cvParam
     */
    override fun onCvParamGenerated(op: Int, cvParam: Long) {
        // Without a cv value nothing further happens.
        cvParam ?: return
        // Example: promotionLink ".../p", user 42 and cv 1001 give
        // ".../p?af=42&dp=2&cv=1001".
        val aliShareShortLink =
            "${product!!.promotionLink}?af=${AppRuntimeCache.getInstance().getUserInfo(context).userId}&dp=2&cv=${cvParam}"
        // The copyActionCode tag makes onShortLinkGenerated copy and close instead of filling the
        // card.
        mLinkPresenter.generateShortLink(
            aliShareShortLink,
            copyActionCode
        )
    }


    /**
     * 分享点击上报
     *
     * @param buttonId
     */
    fun reportShare(buttonId: Int) {
        //分销点击上报
        if (shareMode == 9) {
            // In mode 9 every report also posts an add-point request of type 16. Because the
            // productId and link locals are 0 and empty, neither optional key is added.
            val productId = 0L
            val aliProductLink = ""
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["type"] = 16
            if (productId > 0L) {
                params["productId"] = productId
            }
            if (!TextUtils.isEmpty(aliProductLink)) {
                params["aliProductLink"] = aliProductLink
            }
            ApiServiceFactory.getService(context).postAddPoint(params)
                .compose(LifecycleBinder(context))
                .subscribe(AddPointRequest(context))
        }
        // shareType is overwritten on each report, and the whole shareExtras map, including keys
        // from earlier calls, is logged under sourceKey.
        shareExtras["shareType"] = buttonId;
        EventLogger.instance.logEvent(context, sourceKey, shareExtras);
    }

    /**
     * 填充商品分享文本
     *
     * @param cvLink
     */
    fun fillProductText(cvLink: String) {
        // Without a product the sheet closes and the texts keep their current values.
        if (product == null) {
            dismissPopup()
            return
        }

        val currency = AppRuntimeCache.getInstance().getCurrency(context)
        // Uses the sale price when targetAppSalePrice is positive, otherwise the original price.
        // For example, symbol $ and appSalePriceFormat 9.99 give $9.99.
        val priceAmount: String = if (product!!.targetAppSalePrice > 0) {
            "${currency.currencySymbol}${product!!.appSalePriceFormat}"
        } else {
            "${currency.currencySymbol}${product!!.originalPriceFormat}"
        }
        var promoCode: String = ""
        // A promo code is shown only when promoCode is set and codeType is 1 or 2. Type 1 with
        // codeAmountFormat 5 gives $5OFF, and type 2 with codeAmount 10 gives 10%OFF; other types
        // leave it empty.
        if (!TextUtils.isEmpty(product!!.promoCode)) {
            product!!.codeType?.let {
                when (it) {
                    "1" -> {
                        //固定值
                        promoCode = "${currency.currencySymbol}${product!!.codeAmountFormat}OFF"
                    }

                    "2" -> {
                        //百分比
                        promoCode = "${product!!.codeAmount}%OFF"
                    }
                }
            }
        }

        // Without a promo the text is the tag, the price, a pipe and the title, then a newline and
        // the link. With a promo, the promo amount and the home_with string are inserted before
        // the pipe. shareTextAlt drops the link in both cases.
        if (TextUtils.isEmpty(promoCode)) {
            shareText =
                "#HOLIN $priceAmount | ${product!!.productTitle}\n$cvLink"
            shareTextAlt =
                "#HOLIN $priceAmount | ${product!!.productTitle}"

        } else {
            shareText =
                "#HOLIN $priceAmount $promoCode ${context.getString(R.string.home_with)} | ${product!!.productTitle}\n${cvLink}"
            shareTextAlt =
                "#HOLIN $priceAmount $promoCode ${context.getString(R.string.home_with)} | ${product!!.productTitle}"

        }
        // The title shows the product's maximum commission in the user's currency.
        val format1 = context.getString(R.string.share_purchase_the_highest_available)
        titleView.text = String.format(
            format1,
            "${currency.currencySymbol}${product!!.maxCommissionFormat}"
        )
        subtitleView.text = ""
        Glide.with(context).load(product!!.productMainImageUrl)
            .placeholder(R.drawable.default_loading2).error(R.drawable.default_loading2).centerCrop()
            .into(productImageView)
    }


    /**
     * 显示加载或者数据
     *
     * @param code
     */
    fun showContent(code: Int) {
        // Code 0 hides the lists and the card behind the loading animation; any other value shows
        // them.
        if (code == 0) {
            loadingView.visibility = View.VISIBLE
            topRecyclerView.visibility = View.GONE
            bottomRecyclerView.visibility = View.GONE
            imageLayout.visibility = View.GONE
        } else {
            loadingView.visibility = View.GONE
            topRecyclerView.visibility = View.VISIBLE
            imageLayout.visibility = View.VISIBLE
            // The bottom adapter is refilled on every show from bottomItems, which showShareSheet
            // rebuilt.
            if (bottomItems.size > 0) {
                bottomRecyclerView.visibility = View.VISIBLE
                bottomAdapter.clearItems()
                bottomAdapter.addAll(bottomItems)
            }
        }
        // In modes 1, 2 and 5 the background art is chosen by the saved language code, with EN art
        // as the fallback.
        if (isImageShare) {
            productImageView.visibility = View.VISIBLE
            when (SharedPrefsUtil.getLanguage(context).code) {
                "RU" -> popupImageView.setImageResource(R.mipmap.bg_popup_picture4)
                "PT" -> popupImageView.setImageResource(R.mipmap.bgbg2)
                "ES" -> popupImageView.setImageResource(R.mipmap.bg_popup_picture_es)
                "EN" -> popupImageView.setImageResource(R.mipmap.bgbg3)
                else -> popupImageView.setImageResource(R.mipmap.bgbg3)
            }
        } else {
            // Modes 8 and 9 show the product image over a placeholder background; other modes hide
            // the product image and rely on popupImageView alone.
            if (shareMode == 8 || shareMode == 9) {
                productImageView.visibility = View.VISIBLE
                popupImageView.setImageResource(R.mipmap.iv_place)
            } else {
                productImageView.visibility = View.GONE
            }
        }
    }

    /**
     * Handles the mode 7 invite content that follows the short link.
     */
    override fun onShareContent(bean: InviteFriendsBean?) {
        // A null invite bean closes the popup.
        if (bean == null) {
            dismissPopup()
            return
        }
        // The invite image becomes imageUrl, which shareImage later uses for mode 7. copyContent
        // becomes the whole shareText.
        this.imageUrl = bean.image
        this.shareText = bean.copyContent
        titleView.text = bean.title
        Glide.with(context).load(imageUrl)
            .placeholder(R.drawable.default_loading2)
            .error(R.drawable.default_loading2).centerCrop().into(popupImageView)
        showContent(1)
    }

    /**
     * Does nothing: the sheet's own loading state is driven only by showContent.
     */
    override fun onLoading(apiType: String, isNet: Boolean) {

    }


    /**
     * The three loading variants below all route to the no-op onLoading.
     */
    override fun onLoadingChanged(apiType: String, isLoading: Boolean) = onLoading(apiType, isLoading)

    override fun showLoading(apiType: String, isShow: Boolean) = onLoading(apiType, isShow)

    override fun onRequestLoading(apiType: String, isLoading: Boolean) = onLoading(apiType, isLoading)

    /**
     * The three error variants all route to onError, which shows a toast and closes the sheet.
     */
    override fun onRequestFailed(apiType: String, code: Int, msg: String) = onError(apiType, code, msg)

    override fun showError(apiType: String, code: Int, msg: String) = onError(apiType, code, msg)

    override fun onRequestError(apiType: String, code: Int, msg: String) = onError(apiType, code, msg)
    /**
     * The host implements this to show toasts on the sheet's behalf.
     */
    interface OnShareListener {
        fun showToast(message: String)
    }
}
