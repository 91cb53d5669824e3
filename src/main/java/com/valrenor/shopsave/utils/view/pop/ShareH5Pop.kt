/*
 * Shows a bottom popup for sharing a product, store, deal, invite or server-defined link, and
 * builds the share text and preview image from server replies before it enables the share targets.
 * showPop resets the shared state, fills the top action row and the row of installed apps, shows a
 * loading animation and starts one request chosen by shareType. The presenter callbacks then chain
 * further requests (product lookup, short link, share content), fill mShareString, the titles and
 * the images, and finally call uiChange(1) to reveal the rows. Clicks copy the text, open a QR
 * screen, request an AE link or send mShareString to one installed app; Instagram gets an image
 * instead of text. mShareType, mIsProduct, mShareString and mProductBean are read by every later
 * step, so showPop must run before any callback or click, and each share action is logged through
 * logShareEvent.
 */
package com.valrenor.shopsave.utils.view.pop

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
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
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.util.QrcodeActivity
import com.valrenor.shopsave.adapter.ShareRvAdapter
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.bean.DeaRecord
import com.valrenor.shopsave.bean.InviteFriendsBean
import com.valrenor.shopsave.bean.ShareRvBean
import com.valrenor.shopsave.bean.ShareServiceBean
import com.valrenor.shopsave.bean.util.ProductBean
import com.valrenor.shopsave.persenter.JustRequest
import com.valrenor.shopsave.persenter.home.GetUserShareContentContract
import com.valrenor.shopsave.persenter.home.GetUserShareContentPersenter
import com.valrenor.shopsave.persenter.other.GetDynamicShareContentIF
import com.valrenor.shopsave.persenter.other.GetDynamicShareContentPersenter
import com.valrenor.shopsave.persenter.product.GenerateCvParamContract
import com.valrenor.shopsave.persenter.product.GenerateCvParamPersenter
import com.valrenor.shopsave.persenter.product.GenerateShotLinkContract
import com.valrenor.shopsave.persenter.product.GenerateShotLinkPersenter
import com.valrenor.shopsave.persenter.product.GetByProductIdContract
import com.valrenor.shopsave.persenter.product.GetByProductIdPersenter
import com.valrenor.shopsave.utils.device.OtherAppPackageUtil
import com.valrenor.shopsave.utils.help.InternationalHelp
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.ShareHelp
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.link.ServerLinkHelp
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.net.GsonUtils
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.file.XFileUtil
import com.valrenor.shopsave.utils.others.old.SystemServiceUtils
import com.valrenor.shopsave.utils.time.XFormatTimeUtil
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import unnamed.SpUtil

/**
 * 分享pop
 * 公共
 */
class ShareH5Pop(private val mActivity: Activity, private val mContext: Context, private val mView: View, private val mOnShareListener: OnShareListener) :
    GenerateShotLinkContract.View,
    GetByProductIdContract.View,
    GenerateCvParamContract.View,
    GetDynamicShareContentIF.View,
    GetUserShareContentContract.View {

    private var TAG = "ShareH5Pop"

    //分享给好友的
    private var mShareString = ""
    /**
     * Caption without the link. For type 5 it first holds the caller's text, which shopSaveMsg
     * later overwrites; for store and deal shares it is set by spliceStore and spliceDeal.
     */
    private var mShareText = ""
    /**
     * Set directly for type 2 or by psAPIgetByProductId for types 1 and 5. showPop never clears
     * it, so it keeps the last product between calls; the QR and AE clicks, shopSaveMsg and
     * psAPIgenerateCvParam all read it.
     */
    private var mProductBean: ProductBean? = null
    /**
     * Set only by showPop for type 8 and read by spliceStore.
     */
    private var mAlderelStoreBean: AlderelStoreBean? = null
    /**
     * Set only by showPop for type 9 and read by spliceDeal.
     */
    private var mDeaRecord: DeaRecord? = null
    /**
     * Short link for the plain (untagged) path. psAPIgenerateShotLink stores it; Facebook and the
     * QR screen use it for products. showPop resets it to empty.
     */
    private var mProductShareLink = ""
    /**
     * Kind of share passed to showPop: 1, 2 and 5 are products, 3 and 6 server share content, 4 a
     * caller link with an image, 7 an invite link, 8 a store and 9 a deal.
     */
    private var mShareType = 1

    /**
     * Tag passed with the AE short link request. psAPIgenerateShotLink compares the returned type
     * with it so that AE links are copied at once and are not stored as mProductShareLink.
     */
    private val mAEShotLinkType = 1

    //这个是拉新的短链获取走的是那个
    private val mShotLinkType2 = 2

    /**
     * True for types 1, 2 and 5. It selects the layout size, the background image, the QR payload,
     * the Facebook share mode and whether Instagram gets a screenshot of rl_img.
     */
    private var mIsProduct = false
    /**
     * showPop merges the caller's entries into this map without clearing it, so keys from earlier
     * calls remain. logShareEvent overwrites only the "shareType" key.
     */
    private var mEventMap = mutableMapOf<String, Any>()
    private var mEventName = ""
    private var mActivityType = ""

    //类型4和7的分享图片
    private var mShareImg4 = ""

    /**
     * Built once in init and reused by every showPop call.
     */
    private var mPopupWindow: PopupWindow
    /**
     * Tutorial popup shown before the first Instagram share; its go-to callback runs shareToIns.
     */
    private var mInstagramShareStudyPop: InstagramShareStudyPop
    /**
     * Installed share apps for the second row, rebuilt by chackAppInstall on every showPop.
     */
    private var mAppList = mutableListOf<ShareRvBean>()
    /**
     * Entries for the top action row. showPop clears and refills it on every call.
     */
    private val mDefaultShareList = mutableListOf<ShareRvBean>()

    /**
     * Result of the server share content request; its ogImg is the Instagram image for types other
     * than 4 and 7.
     */
    private var mShareServiceBean: ShareServiceBean? = null

    //用户信息
    private var mUserInfo = AppRuntimeCache.getInstance().getUserInfo(mContext)

    //生成短链
    private val mGenerateShotLinkPersenter = GenerateShotLinkPersenter(mContext, this)

    //拿到商品信息
    private val mGetByProductIdPersenter = GetByProductIdPersenter(mContext, this)

    //ae查询自己生成的短链接
    private val mGenerateCvParamPersenter = GenerateCvParamPersenter(mContext, this)

    //获取分享内容
    private val mGetDynamicShareContentPersenter = GetDynamicShareContentPersenter(mContext, this)
    /**
     * Fetches the invite text and image once the type 7 invite short link exists.
     */
    private val mGetUserShareContentPersenter = GetUserShareContentPersenter(mContext, this)

    /**
     * mRv is the top action row and mRvFactory the row of installed apps; uiChange toggles both of
     * them.
     */
    private var mRv: RecyclerView
    private var mRvFactory: RecyclerView
    private var mTv_title: TextView
    private var mTv_title2: TextView
    private var mIvImg: ImageView
    private var mIvImgPro: ImageView

    //需要截图
    private var rl_img: RelativeLayout
    /**
     * Loading animation, visible while uiChange(0) has the rows hidden.
     */
    private var lottie_loading: LottieAnimationView

    //顶部横向
    private var mShareRvAdapter: ShareRvAdapter

    //第二排应用
    private var mShareRvAdapter2: ShareRvAdapter

    /**
     * Inflates the layout once, configures the popup and wires both click handlers; showPop only
     * changes data and visibility after this.
     */
    init {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_share, null)
        mPopupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置点击弹窗外隐藏自身
        mPopupWindow.isFocusable = true
        // Together with the focusable flag and the background set below, this lets a touch outside
        // the popup dismiss it.
        mPopupWindow.isOutsideTouchable = true
        // 设置动画效果
        mPopupWindow.animationStyle = R.style.SharePopAnimation
        //设置PopupWindow的背景
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        // Restores window alpha from 0.6 to 1, undoing the dim applied in showPop. It runs on
        // every dismissal, including calls to dimmiss.
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance()
                .animaChange(floatArrayOf(0.6f, 1f), mActivity.window)
        }
        mInstagramShareStudyPop =
            InstagramShareStudyPop(mActivity, mContext, mView, object : InstagramShareStudyPop.InsClickDimmisListener {
                override fun clcikGoToIns() {
                    shareToIns()
                }

            })

        mRv = inflate.findViewById(R.id.rv)
        mRvFactory = inflate.findViewById(R.id.rv_factory)
        mTv_title = inflate.findViewById(R.id.tv_title)
        mTv_title2 = inflate.findViewById(R.id.tv_title2)
        mIvImg = inflate.findViewById(R.id.iv_img)
        mIvImgPro = inflate.findViewById(R.id.iv_img_pro)
        rl_img = inflate.findViewById(R.id.rl_img)
        lottie_loading = inflate.findViewById(R.id.lottie_loading)
        mShareRvAdapter = ShareRvAdapter(mContext)

        mRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mRv.adapter = mShareRvAdapter
        // Dispatches on the item's icon resource id, so entries from a customizeList with any
        // other icon do nothing.
        mShareRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<ShareRvBean> {
            override fun baseRvItemClick(position: Int, itemData: ShareRvBean) {
                when (itemData.imgPath) {
                    R.mipmap.ic_share_ae -> {
                        // Starts the AE chain: psAPIgenerateCvParam builds a promotion URL from
                        // the returned id, then requests a short link tagged mAEShotLinkType, and
                        // psAPIgenerateShotLink copies the result and closes the popup.
                        // mProductBean must already be set; by default the entry is offered only
                        // for types 1, 2 and 5.
                        mGenerateCvParamPersenter.APIgenerateCvParam(0,
                            -1,
                            AppRuntimeCache.getInstance().getRequestParameter(mContext).currency,
                            AppRuntimeCache.getInstance().getRequestParameter(mContext).lang,
                            mProductBean!!.productId,
                            2,
                            XFormatTimeUtil().nowTime3,
                            null,
                            null,
                            mProductBean!!.promotionFlag,
                            mProductBean!!.promotionType,
                            mActivityType
                        )
                        // Hides both rows behind the loading animation until the AE chain
                        // finishes, which also blocks further clicks.
                        uiChange(0)
                        logShareEvent(3)
                    }
                    R.mipmap.ic_share_qrcode -> {
                        // Products pass mode 0, the product serialized as JSON and the product
                        // short link; other shares pass mode 1, mShareString and an empty link.
                        QrcodeActivity.goIntent(mContext,
                            if (mIsProduct) 0 else 1,
                            if (!mIsProduct) mShareString else GsonUtils.INSTANCE
                                .toJson(mProductBean, ProductBean::class.java),
                            if (mIsProduct) mProductShareLink else ""
                        )
                        logShareEvent(2)
                        dimmiss()
                    }
                    R.mipmap.ic_share_more -> {
                        // Hands mShareString to the system share sheet with no target app.
                        ShareHelp.systemShareText(mContext, mShareString)
                        logShareEvent(4)
                        dimmiss()
                    }
                    R.mipmap.ic_share_copy_link -> {
                        // Shows the copied message through the listener, then puts mShareString on
                        // the clipboard.
                        mOnShareListener.errorMsg(mContext.getString(R.string.copied_text))
                        //复制分享文字
                        SystemServiceUtils.copyTextToClipBoard(mContext, mShareString)
                        logShareEvent(1)
                        dimmiss()
                    }
                    else -> {

                    }
                }
            }
        })

        mShareRvAdapter2 = ShareRvAdapter(mContext)

        mRvFactory.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mRvFactory.adapter = mShareRvAdapter2
        // Dispatches on the package name set by chackAppInstall, so only installed apps can be
        // clicked here.
        mShareRvAdapter2.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<ShareRvBean> {
            override fun baseRvItemClick(position: Int, itemData: ShareRvBean) {
                when (itemData.packageName) {
                    "com.facebook.katana" -> {
                        if (mIsProduct) {
                            // For products Facebook gets only the short link as link content
                            // through the Facebook ShareDialog; other shares send mShareString as
                            // text to the Facebook app.
                            val shareLinkContent = ShareLinkContent.Builder().setContentUrl(Uri.parse(mProductShareLink))
                                .build()
                            ShareDialog(mActivity).show(shareLinkContent)
                        } else {
                            ShareHelp.systemShareText(mContext, mShareString, itemData.packageName!!)
                        }
                        logShareEvent(5)
                        dimmiss()
                    }
                    "com.whatsapp" -> {
                        ShareHelp.systemShareText(mContext, mShareString, itemData.packageName!!)
                        logShareEvent(7)
                        dimmiss()
                    }
                    "com.instagram.android" -> {
                        // If the SpUtil value under this key is empty, the tutorial popup is shown
                        // first and its callback then calls shareToIns. This branch neither logs
                        // nor dismisses; shareToIns does both.
                        if (SpUtil.getStringValue(mContext, "26ins_tips_is_show").isEmpty()) {
                            mInstagramShareStudyPop.showPop()
                        } else {
                            shareToIns()
                        }
                    }
                    "com.twitter.android" -> {
                        ShareHelp.systemShareText(mContext, mShareString, itemData.packageName!!)
                        logShareEvent(8)
                        dimmiss()
                    }
                    "com.vkontakte.android" -> {
                        ShareHelp.systemShareText(mContext, mShareString, itemData.packageName!!)
                        logShareEvent(9)
                        dimmiss()
                    }
                    "org.telegram.messenger" -> {
                        ShareHelp.systemShareText(mContext, mShareString, itemData.packageName!!)
                        logShareEvent(10)
                        dimmiss()
                    }
                    else -> {

                    }
                }
            }

        })
    }

    /**
     * Product, store and deal shares capture the rl_img preview into a PNG in the app's pictures
     * folder. Other shares save a downloaded image, or a bundled default when there is no URL.
     * Every success callback sends the image to Instagram and copies mShareString, because only
     * the image is passed to the app; every failure only dismisses.
     */
    private fun shareToIns() {
        // Types 8 and 9 are not product types, but they capture the preview as products do. The 10
        // dp value is converted to pixels before it is passed to the capture helper.
        if (mIsProduct || mShareType == 8 || mShareType == 9) {
            //商品
            ShareHelp.viewShot2File(mActivity, mContext, rl_img, XFileUtil.getAppStoragePath(mContext,
                Environment.DIRECTORY_PICTURES),
                "SSPro.png", DensityUtil.dp2px(mContext, 10f), object : ShareHelp.OnImgLoadPhoneListener {
                    override fun onSuccess(localPath: String) {
                        ShareHelp.systemShareImg(mContext, localPath, "com.instagram.android")
                        mOnShareListener.errorMsg(mContext.getString(R.string.copied_text))
                        //复制分享文字
                        SystemServiceUtils.copyTextToClipBoard(mContext, mShareString)
                    }

                    override fun onFaild(msg: String) {
                        dimmiss()
                    }

                })
        } else {
            //其他的
            val imgUrl = when (mShareType) {
                4 -> {
                    mShareImg4
                }
                7 -> {
                    mShareImg4
                }
                else -> {
                    mShareServiceBean?.ogImg ?: ""
                }
            }

            // An empty URL falls back to the bundled Instagram image, so some image is always
            // saved and shared.
            if (TextUtils.isEmpty(imgUrl)) {
                ShareHelp.saveSrcToPhone(mActivity,
                    mContext,
                    R.mipmap.ic_ins_share_default,
                    object : ShareHelp.OnImgLoadPhoneListener {
                        override fun onSuccess(localPath: String) {
                            ShareHelp.systemShareImg(mContext, localPath, "com.instagram.android")
                            mOnShareListener.errorMsg(mContext.getString(R.string.copied_text))
                            //复制分享文字
                            SystemServiceUtils.copyTextToClipBoard(mContext, mShareString)
                        }

                        override fun onFaild(msg: String) {
                            dimmiss()
                        }

                    })
            } else {
                ShareHelp.saveImgToPhone(mActivity, mContext, imgUrl, object : ShareHelp.OnImgLoadPhoneListener {
                    override fun onSuccess(localPath: String) {
                        ShareHelp.systemShareImg(mContext, localPath, "com.instagram.android")
                        mOnShareListener.errorMsg(mContext.getString(R.string.copied_text))
                        //复制分享文字
                        SystemServiceUtils.copyTextToClipBoard(mContext, mShareString)
                    }

                    override fun onFaild(msg: String) {
                        dimmiss()
                    }

                })
            }

        }
        // Logged as shareType 6 and dismissed right after the save starts, without waiting for its
        // callback.
        logShareEvent(6)
        dimmiss()
    }

    /**
     * 加载数据
     */
    fun showPop(
        shareType: Int,
        shareText: String = "", link: String = "",
        productId: Long = 0,
        product: ProductBean? = null,
        customizeList: List<ShareRvBean>? = null,
        eventMap: Map<String, Any>? = null,
        eventName: String? = null,
        shareImg4: String = "",
        alderelStore: AlderelStoreBean? = null,
        deal: DeaRecord? = null,
        activityType: String = "",
    ) {
        // An empty activityType keeps the previous value, which the AE request still sends.
        if (!TextUtils.isEmpty(activityType)) {
            mActivityType = activityType
        }
        // A null eventName keeps the event name from the previous call.
        if (eventName != null) {
            mEventName = eventName
        }
        if (eventMap != null) {
            eventMap.forEach { (key, value) ->
                mEventMap[key] = value
            }
        }

        // When JumpHelp.nendLogin returns false, only shareType 0 is logged, and nothing is reset
        // or shown. mShareType at that point still holds the previous call's value.
        if (!JumpHelp.nendLogin(mContext)) {
            logShareEvent(0)
            return
        }

        // Refreshes the cached user so that the af parameter in product links carries the current
        // userId.
        mUserInfo = AppRuntimeCache.getInstance().getUserInfo(mContext)

        //1.清空后重新填充分享列表
        mDefaultShareList.clear()
        // Default row: copy, QR code, AE link (only for types 1, 2 and 5), and more. A non-empty
        // customizeList replaces these entries completely.
        if (customizeList.isNullOrEmpty()) {
            mDefaultShareList.add(ShareRvBean(R.mipmap.ic_share_copy_link, mContext.getString(R.string.copy_link)))
            mDefaultShareList.add(ShareRvBean(R.mipmap.ic_share_qrcode, mContext.getString(R.string.generate_qr_code)))
            if (shareType == 1 || shareType == 2 || shareType == 5) {
                mDefaultShareList.add(ShareRvBean(R.mipmap.ic_share_ae, mContext.getString(R.string.ae_link)))
            }
            mDefaultShareList.add(ShareRvBean(R.mipmap.ic_share_more, mContext.getString(R.string.more)))
        } else {
            mDefaultShareList.addAll(customizeList)
        }

        mShareRvAdapter.clearAll()
        mShareRvAdapter.addData(mDefaultShareList)

        // Clears the text and links left by the previous share before any new request can fill
        // them.
        mShareType = shareType
        mShareText = ""
        mProductShareLink = ""
        mShareString = ""
        mShareImg4 = ""

        mIsProduct = false
        // Must be set before chackAppInstall, changeUiSize and uiChange, which all read it.
        if (mShareType == 1 || mShareType == 2 || mShareType == 5) {
            //类型是商品
            mIsProduct = true
        }

        // Fills mAppList before the first uiChange(1), which copies it into the second row.
        chackAppInstall()

        // Starts in the loading state and sizes the preview for this share type before any request
        // returns.
        uiChange(0)
        changeUiSize()

        // Each branch starts the first step of its chain; the callbacks below finish it and call
        // uiChange(1).
        when (mShareType) {
            1 -> {
                // Type 1 chain: product lookup, then psAPIgetByProductId, then short link, then
                // psAPIgenerateShotLink, then shopSaveMsg.
                mGetByProductIdPersenter.APIgetByProductId(productId)
            }
            2 -> {
                // Returns before showAtLocation, so the popup is never shown and the window is
                // never dimmed; dimmiss does nothing because nothing is showing.
                if (product == null) {
                    dimmiss()
                    return
                }
                mProductBean = product
                val spliceUrl = ServerLinkHelp.getInstance().getSpliceUrl("/h5/goods")
                val requestParameterText = InternationalHelp.getRequestParameterText(mContext, spliceUrl)
                // For productId 123 and userId 456 this appends "&id=123&af=456" to the parameter
                // text; the same URL is built in psAPIgetByProductId.
                val url =
                    requestParameterText + "&id=" + mProductBean!!.productId + "&af=" + mUserInfo.userId
                mGenerateShotLinkPersenter.APIgenerateShotLink(url)

            }
            3 -> {
                // Types 3 and 6 fetch server share content for the caller's link;
                // psAPIgetDynamicShareContent fills the text and image.
                mGetDynamicShareContentPersenter.APIgetDynamicShareContent(link)
            }
            4 -> {
                // Type 4 needs no request: the caller's link becomes the share text, and the rows
                // are revealed at once.
                mShareString = link
                mShareImg4 = shareImg4
                Glide.with(mContext).load(mShareImg4).placeholder(R.mipmap.ic_defalut_8)
                    .error(R.mipmap.ic_defalut_8)
                    .centerCrop().into(mIvImg)

                uiChange(1)
            }
            5 -> {
                // Kept only until shopSaveMsg overwrites it once the product and short link
                // arrive.
                mShareText = shareText
                mGetByProductIdPersenter.APIgetByProductId(productId)
            }
            6 -> {
                mGetDynamicShareContentPersenter.APIgetDynamicShareContent(link)
            }
            7 -> {
                val spliceUrl = ServerLinkHelp.getInstance().getSpliceUrl("/h5/downApp")
                val requestParameterText = InternationalHelp.getRequestParameterText(mContext, spliceUrl)
                // Tagged mShotLinkType2, so psAPIgenerateShotLink passes the link on to the invite
                // content request.
                mGenerateShotLinkPersenter.APIgenerateShotLink(requestParameterText, mShotLinkType2)
            }
            8 -> {
                mAlderelStoreBean = alderelStore
                val spliceUrl = ServerLinkHelp.getInstance().getSpliceUrl("/h5/adminShop")
                val requestParameterText =
                    InternationalHelp.getRequestParameterText(mContext, spliceUrl + "?campaignId=${alderelStore?.id}")
                mGenerateShotLinkPersenter.APIgenerateShotLink(requestParameterText)
            }
            9 -> {
                mDeaRecord = deal
                val spliceUrl = ServerLinkHelp.getInstance().getSpliceUrl("/h5/dealsShop")
                // The deal id is appended as the id query parameter.
                val requestParameterText = InternationalHelp.getRequestParameterText(mContext, spliceUrl + "?id=${deal?.id}")
                mGenerateShotLinkPersenter.APIgenerateShotLink(requestParameterText)
            }
            else -> {


            }
        }

        // Dims the window to 0.6 and then shows the popup at the bottom. For shareType values
        // outside 1 to 9 no request starts, so the loading state remains until the popup is
        // dismissed.
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity.window)
        //显示在底部
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)

    }


    /**
     * Dismisses only while showing, so the many callbacks that call this after the popup has
     * closed do nothing.
     */
    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    /**
     * 检查已安装的分享应用
     */
    private fun chackAppInstall() {
        //初始化二排的应用与安装
        mAppList.clear()

        // Only installed apps are added, in the order checked here, which is also their order in
        // the second row.
        if (OtherAppPackageUtil.checkPackInfo(mContext, "com.facebook.katana")) {
            mAppList.add(ShareRvBean(R.mipmap.ic_share_fb,name = "Facebook",packageName = "com.facebook.katana"))
        }
        if (OtherAppPackageUtil.checkPackInfo(mContext, "com.whatsapp")) {
            mAppList.add(ShareRvBean(R.mipmap.ic_share_whatsapp,name = "Whatsapp",packageName = "com.whatsapp"))
        }
        if (mIsProduct) {
            if (OtherAppPackageUtil.checkPackInfo(mContext, "com.instagram.android")) {
                mAppList.add(ShareRvBean(R.mipmap.ic_share_instagram,name = "Instagram",packageName = "com.instagram.android"))
            }
        } else {
            if (OtherAppPackageUtil.checkPackInfo(mContext, "com.instagram.android")) {
                mAppList.add(ShareRvBean(R.mipmap.ic_share_instagram,name = "Instagram",packageName = "com.instagram.android"))
            }
        }

        if (OtherAppPackageUtil.checkPackInfo(mContext, "com.twitter.android")) {
            mAppList.add(ShareRvBean(R.mipmap.ic_share_twitter,name = "Twitter",packageName = "com.twitter.android"))
        }
        if (OtherAppPackageUtil.checkPackInfo(mContext, "com.vkontakte.android")) {
            mAppList.add(ShareRvBean(R.mipmap.ic_share_vk,name = "VK",packageName = "com.vkontakte.android"))
        }
        if (OtherAppPackageUtil.checkPackInfo(mContext, "org.telegram.messenger")) {
            mAppList.add(ShareRvBean(R.mipmap.ic_share_telegram,name = "Telegram",packageName = "org.telegram.messenger"))
        }
    }

    /**
     * 切换UI的显示与隐藏
     */
    private fun uiChange(i: Int) {
        // State 0 shows only the loading animation. Any other value shows the top row and the
        // preview, and shows the app row only when mAppList has entries; with no entries it stays
        // hidden from state 0.
        when (i) {
            0 -> {
                lottie_loading.visibility = View.VISIBLE
                mRv.visibility = View.GONE
                mRvFactory.visibility = View.GONE
                rl_img.visibility = View.GONE
            }
            else -> {
                lottie_loading.visibility = View.GONE
                mRv.visibility = View.VISIBLE
                rl_img.visibility = View.VISIBLE
                if (mAppList.size > 0) {
                    mRvFactory.visibility = View.VISIBLE
                    mShareRvAdapter2.clearAll()
                    mShareRvAdapter2.addData(mAppList)
                }
            }
        }
        // Runs on every state change, so the background image follows the current mIsProduct and
        // mShareType.
        changeImg()
    }

    /**
     * Products use a 215×261 dp box with a 215 dp image, stores and deals a 157 dp square with a
     * 127 dp image, and other types a 215 dp square. changeImg hides the image for those other
     * types.
     */
    private fun changeUiSize() {
        //更改RL大小
        val layoutParams1 = rl_img.layoutParams
        if (mIsProduct) {
            layoutParams1.height = DensityUtil.dp2px(mContext, 261F)
            layoutParams1.width = DensityUtil.dp2px(mContext, 215F)
        } else {
            if (mShareType == 8 || mShareType == 9) {
                layoutParams1.height = DensityUtil.dp2px(mContext, 157F)
                layoutParams1.width = DensityUtil.dp2px(mContext, 157F)
            } else {
                layoutParams1.height = DensityUtil.dp2px(mContext, 215F)
                layoutParams1.width = DensityUtil.dp2px(mContext, 215F)
            }

        }
        rl_img.layoutParams = layoutParams1

        //更改商品图的大小
        val layoutParams = mIvImgPro.layoutParams
        if (mIsProduct) {
            layoutParams.height = DensityUtil.dp2px(mContext, 215F)
        } else {
            if (mShareType == 8 || mShareType == 9) {
                layoutParams.height = DensityUtil.dp2px(mContext, 127F)
            } else {
                layoutParams.height = DensityUtil.dp2px(mContext, 215F)
            }

        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        mIvImgPro.layoutParams = layoutParams
    }

    /**
     * 控制图片
     */
    private fun changeImg() {
        // Products get a language-specific background image, chosen by the stored language code,
        // with the EN image as fallback. Stores and deals get a fixed image. Other types hide
        // mIvImgPro and leave mIvImg to the images their callbacks load.
        if (mIsProduct) {
            mIvImgPro.visibility = View.VISIBLE
            when (SpUtil.getLanguage(mContext).code) {
                "RU" -> {
                    mIvImg.setImageResource(R.mipmap.ic_share_product_df_ru)
                }
                "PT" -> {
                    mIvImg.setImageResource(R.mipmap.ic_share_product_df_pt)
                }
                "ES" -> {
                    mIvImg.setImageResource(R.mipmap.ic_share_product_df_es)
                }
                else -> {
                    mIvImg.setImageResource(R.mipmap.ic_share_product_df_en)
                }
            }

        } else {
            when (mShareType) {
                8, 9 -> {
                    mIvImgPro.visibility = View.VISIBLE
                    mIvImg.setImageResource(R.mipmap.ic_share_store_df)
                }
                else -> {
                    mIvImgPro.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 获取短链结果回调
     */
    override fun psAPIgenerateShotLink(link: String?, type: Int) {
        // A null or empty link reports a message and closes the pop.
        if (link == null || TextUtils.isEmpty(link)) {
            // A null or empty link shows a message and closes the popup, ending every chain that
            // waits for a link.
            mOnShareListener.errorMsg(mContext.getString(R.string.abnormal_data_processing))
            dimmiss()
            return
        }

        // AE path: shopSaveMsg builds the text around the AE link, which is copied before the
        // popup closes. It returns before mProductShareLink is set and before uiChange(1).
        if (type == mAEShotLinkType) {
            shopSaveMsg(link)
            //自动复制链接
            SystemServiceUtils.copyTextToClipBoard(mContext, mShareString)
            mOnShareListener.errorMsg(mContext.getString(R.string.copied_text))
            dimmiss()
            return
        }

        // Invite path: the short link goes, together with the user's shareInviteCode, to the user
        // share content request, whose callback finishes the UI.
        if (type == mShotLinkType2) {
            val userinfo = AppRuntimeCache.getInstance().getUserInfo(mContext)
            mGetUserShareContentPersenter.APIgetUserShareContent(userinfo.shareInviteCode, link, 1)
            return
        }

        // Plain path: this link is kept for Facebook and the QR screen.
        mProductShareLink = link

        when (mShareType) {
            1 -> {
                shopSaveMsg(link)
            }
            2 -> {
                shopSaveMsg(link)
            }
            5 -> {
                shopSaveMsg(link)
            }
            6 -> {
                // Type 6 builds caption, newline, link from whatever mShareText holds.
                mShareString = mShareText + '\n' + link
            }
            8 -> {
                spliceStore(link)
            }
            9 -> {
                spliceDeal(link)
            }
            else -> {
                // Any other type shares the bare link with no caption.
                mShareString = link
                mShareText = ""
            }
        }
        // Reveals the rows even if shopSaveMsg, spliceStore or spliceDeal has already dismissed
        // the popup.
        uiChange(1)
    }

    /**
     * Builds the store share text around the short link and loads the store image into the
     * preview.
     */
    private fun spliceStore(link: String) {
        if (mAlderelStoreBean == null) {
            dimmiss()
            return
        }
        val currencyBean = AppRuntimeCache.getInstance().getCurrency(mContext)
        var discountMsg = ""
        // Type 1 inserts maxSize with a percent sign, for example 90 becomes "90%". Type 2 inserts
        // the currency symbol plus maxSizeFormat, for example "$5". Any other type leaves
        // discountMsg empty, so the text ends in ", " before the link.
        when (mAlderelStoreBean?.discountType) {
            1 -> {
                //百分比
                discountMsg = String.format(mContext.getString(R.string.up_to_90_cb), "${mAlderelStoreBean?.maxSize?.toString()}%")
            }
            2 -> {
                //根据格式格式化的金额 (上涨5美元="$5")
                discountMsg = String.format(mContext.getString(R.string.up_to_90_cb), currencyBean.currencySymbol + mAlderelStoreBean?.maxSizeFormat)
            }
        }

        // mShareString is mShareText plus a newline and the link; both start with the "#ShopSave |
        // " tag.
        mShareString = "#ShopSave | ${mContext.getString(R.string.buy)}${" "}${mAlderelStoreBean?.name}, ${discountMsg}\n$link"
        mShareText = "#ShopSave | ${mContext.getString(R.string.buy)}${" "}${mAlderelStoreBean?.name}, ${discountMsg}"

        // The title drops the tag and the link; the second title is hidden for stores.
        mTv_title.text = "${mContext.getString(R.string.buy)}${" "}${mAlderelStoreBean?.name}, ${discountMsg}"
        mTv_title2.visibility = View.GONE

        Glide.with(mContext).load(mAlderelStoreBean?.image ?: "")
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .centerInside().into(mIvImgPro)
    }

    /**
     * Builds the deal share text around the short link and loads the deal image into the preview.
     */
    private fun spliceDeal(link: String) {
        if (mDeaRecord == null) {
            dimmiss()
            return
        }

        mShareString = "${mContext.getString(R.string.come_check_this_latest_deal)}:\n$link"
        // Unlike the store text, the caption here also contains the link.
        mShareText = mShareString

        mTv_title.text = "${mContext.getString(R.string.come_check_this_latest_deal)}"
        mTv_title2.visibility = View.GONE

        Glide.with(mContext).load(mDeaRecord?.dealImage ?: "")
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .centerInside().into(mIvImgPro)
    }

    /**
     * Builds the product share text and the preview around the given short link; without a product
     * it only closes the popup.
     */
    private fun shopSaveMsg(link: String) {
        if (mProductBean == null) {
            dimmiss()
            return
        }

        //获取货币配置
        val currencyBean = AppRuntimeCache.getInstance().getCurrency(mContext)

        //1.价格
        val promoPrice = if (mProductBean!!.targetAppSalePrice > 0) {
            // A positive targetAppSalePrice selects the formatted sale price; otherwise the
            // formatted original price is used, both prefixed with the currency symbol.
            currencyBean.currencySymbol + mProductBean!!.appSalePriceFormat
        } else currencyBean.currencySymbol + mProductBean!!.originalPriceFormat

        //2.优惠券
        var coupon = ""
        // A coupon is added only when promoCode is non-empty and codeType is "1" (currency amount
        // off) or "2" (percent off); any other codeType leaves it empty. With "$", sale price
        // "9.99", codeAmount 10 and type "2", the text is "#ShopSave $9.99 10%OFF <coupon string>
        // | <title>", then a newline and the link.
        if (!TextUtils.isEmpty(mProductBean!!.promoCode)) {
            when (mProductBean!!.codeType) {
                "1" -> {
                    //减免
                    coupon = currencyBean.currencySymbol + mProductBean!!.codeAmountFormat + "OFF"
                }
                "2" -> {
                    //折扣 折扣数=xx%
                    coupon = "${mProductBean!!.codeAmount}%OFF"
                }
            }
        }

        //4.拼接mShareString
        mShareString = if (TextUtils.isEmpty(coupon)) {
            //没有优惠券
            "#ShopSave" + " " + promoPrice + " | " + mProductBean!!.productTitle + '\n' + link
        } else {
            //有优惠券
            "#ShopSave" + " " + promoPrice + " " + coupon + " " + mContext.getString(R.string.coupon) + " | " + mProductBean!!.productTitle + '\n' + link

        }

        //4.拼接mShareText
        mShareText = if (TextUtils.isEmpty(coupon)) {
            //没有优惠券
            "#ShopSave" + " " + promoPrice + " | " + mProductBean!!.productTitle
        } else {
            //有优惠券
            "#ShopSave" + " " + promoPrice + " " + coupon + " " + mContext.getString(R.string.coupon) + " | " + mProductBean!!.productTitle
        }

        //5.拼接TV
        mTv_title.text = String.format(
            mContext.getString(R.string.share_purchase_the_highest_available),
            currencyBean.currencySymbol + mProductBean!!.maxCommissionFormat
        )

        // Made visible again because store, deal and server content shares may have hidden it.
        mTv_title2.text = mContext.getString(R.string.slogan)
        mTv_title2.visibility = View.VISIBLE

        //产品切图
        Glide.with(mContext).load(mProductBean!!.productMainImageUrl).placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .centerCrop().into(mIvImgPro)

    }

    /**
     * 拿到商品信息
     */
    override fun psAPIgetByProductId(data: ProductBean?) {
        // A null product closes the popup; otherwise the product is stored and its goods URL is
        // sent for a plain short link.
        if (data == null) {
            dimmiss()
            return
        }
        mProductBean = data
        val spliceUrl = ServerLinkHelp.getInstance().getSpliceUrl("/h5/goods")
        val requestParameterText = InternationalHelp.getRequestParameterText(mContext, spliceUrl)
        val url =
            requestParameterText + "&id=" + mProductBean!!.productId + "&af=" + mUserInfo.userId

        mGenerateShotLinkPersenter.APIgenerateShotLink(url)
    }

    /**
     * 获得ae
     */
    override fun psAPIgenerateCvParam(myType: Int, id: Long?) {
        // A null id dismisses the pop.
        if (id == null) {
            // Without an id no AE link can be built, so the popup closes.
            dimmiss()
            return
        }

        //拿到id
        val url = mProductBean!!.promotionLink + "?af=" + AppRuntimeCache.getInstance().getUserInfo(mContext).userId + "&dp=2&cv=${id}"

        // Example URL: promotionLink + "?af=456&dp=2&cv=789". The mAEShotLinkType tag sends the
        // result down the copy-and-close path.
        mGenerateShotLinkPersenter.APIgenerateShotLink(url, mAEShotLinkType)

    }

    /**
     * Server content already carries its short link, so no short link request is made, and
     * mProductShareLink stays empty.
     */
    override fun psAPIgetDynamicShareContent(data: ShareServiceBean?) {
        if (data == null) {
            dimmiss()
            return
        }
        mShareServiceBean = data
        // The share text is ogContent, a newline, then shortLink.
        mShareString = data.ogContent + '\n' + data.shortLink
        mTv_title.text = data.popupContent
        // The second title is hidden when the server sends no subtitle.
        if (TextUtils.isEmpty(data.popupContentSub)) {
            mTv_title2.visibility = View.GONE
            mTv_title2.text = data.popupContentSub
        } else {
            mTv_title2.visibility = View.VISIBLE
            mTv_title2.text = data.popupContentSub
        }

        Glide.with(mContext).load(data.popupImg).placeholder(R.mipmap.ic_defalut_8).error(R.mipmap.ic_defalut_8)
            .centerCrop().into(mIvImg)

        uiChange(1)

    }

    override fun psAPIgetUserShareContent(data: InviteFriendsBean?) {
        // A null result dismisses the pop.
        if (data == null) {
            dimmiss()
            return
        }

        // This image becomes the Instagram image for type 7 in shareToIns, and copyContent becomes
        // the share text.
        mShareImg4 = data.image
        mShareString = data.copyContent
        mTv_title.text = data.title
        Glide.with(mContext).load(mShareImg4).placeholder(R.mipmap.ic_defalut_8).error(R.mipmap.ic_defalut_8)
            .centerCrop().into(mIvImg)

        uiChange(1)
    }

    /**
     * Ignored; the lottie animation driven by uiChange is the only loading indicator.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    /**
     * An error from any presenter shows its message and closes the popup, ending the chain.
     */
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        mOnShareListener.errorMsg(msg)
        dimmiss()
    }

    /**
     * 打点
     */
    private fun logShareEvent(shareType: Int) {
        // Every logged action on a deal share also calls JustRequest.APIaddPoint with 16.
        if (mShareType == 9) {
            //增加用户积分
            JustRequest.APIaddPoint(mContext, 16)
        }
        // Codes used in this class: 0 not logged in, 1 copy, 2 QR, 3 AE, 4 more, 5 Facebook, 6
        // Instagram, 7 WhatsApp, 8 Twitter, 9 VK, 10 Telegram.
        mEventMap["shareType"] = shareType
        EventHelp.getInstance().logEvent(mContext, mEventName, mEventMap)
    }

    /**
     * This class calls only errorMsg, both for copy confirmations and for error messages.
     */
    interface OnShareListener {
        /**
         * 分享成功的回调
         */
        fun onClick(position: Int, data: ShareRvBean, link: String)

        /**
         * 提示语
         */
        fun errorMsg(msg: String)

        /**
         * 显示loading
         */
        fun showLoading(apiType: String, visiable: Boolean)
    }


}
