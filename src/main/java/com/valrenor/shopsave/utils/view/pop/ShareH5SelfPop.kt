/*
 * Shows a bottom share popup for a self-run product or another share type, and logs each share
 * action to the app's event log and to Firebase. showPop resets the state, fills the action row,
 * checks which share apps are installed, and shows a loading state. For type 1 it asks the details
 * presenter for the product when none is passed, then asks the short-link presenter for a link.
 * When the link arrives, psAPIgenerateShotLink builds the share text and calls uiChange(1), which
 * swaps the loading animation for the two rows and the preview card. The row click handlers read
 * mShareString, mProductShareLink and mProductBean, then end in logShareEvent and dimmiss.
 */
package com.valrenor.shopsave.utils.view.pop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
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
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.SelfChatActivity
import com.valrenor.shopsave.adapter.ShareRvAdapter
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.MsgEnvironmentBean
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.ShareRvBean
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.persenter.product.GenerateShotLinkContract
import com.valrenor.shopsave.persenter.product.GenerateShotLinkPersenter
import com.valrenor.shopsave.persenter.self.pro.SelfProDetailsIF
import com.valrenor.shopsave.persenter.self.pro.SelfProDetailsPersenter
import com.valrenor.shopsave.utils.device.OtherAppPackageUtil
import com.valrenor.shopsave.utils.help.InternationalHelp
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.ShareHelp
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.link.ServerLinkHelp
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.help.statistics.FireAnalyticsHelp
import com.valrenor.shopsave.utils.net.GsonUtils
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.file.XFileUtil
import com.valrenor.shopsave.utils.others.old.SystemServiceUtils
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.SpUtil

class ShareH5SelfPop(
    private val mActivity: BaseActivity,
    private val mContext: Context,
    private val mView: View
) : GenerateShotLinkContract.View, SelfProDetailsIF.View {

    private val TAG = ShareH5SelfPop::class.java.simpleName
    private lateinit var mPopupWindow: PopupWindow
    /**
     * Holds the shareType of the latest showPop call. Type 1 is a product, types 8 and 9 get the
     * smaller store card, and types 1 and 2 get the composed product message.
     */
    private var mShareType: Int = 1
    private var mProductBean: SelfProductBean? = null
    /**
     * Holds the text that the copy, "more", WhatsApp, Twitter, VK, Telegram and non-product
     * Facebook actions send. It is either the composed product message or the bare short link.
     */
    private var mShareString = ""
    private var mShareText = ""
    /**
     * Holds the raw short link from the presenter. Only the product Facebook dialog reads it
     * directly.
     */
    private var mProductShareLink: String = ""
    private var mIsProduct = false //是否为商品分享
    private lateinit var mInstagramShareStudyPop: InstagramShareStudyPop

    /**
     * Holds the extra parameters for the custom event log. showPop merges new entries with putAll
     * and never clears the map, so keys from earlier calls persist. logShareEvent overwrites
     * shareType and vL2 on each action.
     */
    private var mEventMap = mutableMapOf<String, Any>()
    private var mEventName: String = ""
    private var mUserInfo: UserInfoBean? = null
    private var mTransferField: JSONObject? = null

    private val mGenerateShotLinkPersenter: GenerateShotLinkPersenter
    private val mSelfProDetailsPersenter: SelfProDetailsPersenter

    private var mAppList: MutableList<ShareRvBean> = ArrayList()//可分享app的列表
    private val mDefaultShareList: MutableList<ShareRvBean> = ArrayList() //操作列表

    //各种view
    private lateinit var mRv: RecyclerView
    private lateinit var mRvFactory: RecyclerView
    private lateinit var mTv_title: TextView
    private lateinit var mTv_title2: TextView
    private lateinit var mIvImg: ImageView
    private lateinit var mIvImgPro: ImageView
    private lateinit var rl_img: RelativeLayout
    private lateinit var lottie_loading: LottieAnimationView
    private lateinit var mShareRvAdapter: ShareRvAdapter
    private lateinit var mShareRvAdapter2: ShareRvAdapter

    init {
        // Also reloaded in showPop, so each showing sees the current cached user.
        mUserInfo = AppRuntimeCache.getInstance().getUserInfo(mContext)
        mGenerateShotLinkPersenter = GenerateShotLinkPersenter(mContext, this)
        mSelfProDetailsPersenter = SelfProDetailsPersenter(mContext, this)

        val rootView: View = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_share, null)
        //1.构造一个PopupWindow，参数依次是加载的View，宽高
        mPopupWindow = PopupWindow(
            rootView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        //2.设置PopupWindow的View点击空白处弹窗消失
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.animationStyle = R.style.SharePopAnimation
        // 3.这句代码不可少，否则不能产生动画，及点击空白处无法使PopUpWindow消失
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        // 4.设置PopupWindow消失时的监听器
        mPopupWindow.setOnDismissListener { PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1.0f), mActivity.window) }

        //ins分享说明
        mInstagramShareStudyPop = InstagramShareStudyPop(mActivity, mContext, mView, object : InstagramShareStudyPop.InsClickDimmisListener {
            override fun clcikGoToIns() {
                shareToIns()
            }
        })

        mRv = rootView.findViewById(R.id.rv)
        mRvFactory = rootView.findViewById(R.id.rv_factory)
        mTv_title = rootView.findViewById(R.id.tv_title)
        mTv_title2 = rootView.findViewById(R.id.tv_title2)
        mIvImg = rootView.findViewById(R.id.iv_img)
        mIvImgPro = rootView.findViewById(R.id.iv_img_pro)
        rl_img = rootView.findViewById(R.id.rl_img)
        lottie_loading = rootView.findViewById(R.id.lottie_loading)

        mShareRvAdapter = ShareRvAdapter(mContext)
        mRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mRv.adapter = mShareRvAdapter
        // Action row handler. It dispatches on the item's icon resource id, so each ShareRvBean
        // added in showPop must keep a distinct icon for its action to be found.
        mShareRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<ShareRvBean> {
            override fun baseRvItemClick(position: Int, data: ShareRvBean) {
                when (data.imgPath) {
                    R.mipmap.ic_share_copy_link -> {
                        mActivity.showToastBase(mContext.getString(R.string.copied_text))
                        // Copies mShareString, which holds the full product message for types 1
                        // and 2 and only the link otherwise.
                        SystemServiceUtils.copyTextToClipBoard(mContext, mShareString)
                        logShareEvent(1)
                        dimmiss()
                    }
                    R.mipmap.ic_share_more -> {
                        ShareHelp.systemShareText(mContext, mShareString)
                        logShareEvent(4)
                        dimmiss()
                    }
                    // Opens the support chat with a JSON MsgEnvironmentBean(1, productId as text,
                    // title). With no product loaded, it skips the chat but still logs event 11
                    // and closes.
                    R.mipmap.ic_share_go_support -> {
                        var product = mProductBean
                        if (product != null) {
                            SelfChatActivity.goIntent(mContext, 2, GsonUtils.INSTANCE.toJson(MsgEnvironmentBean(1, product!!.productId.toString(), product!!.title)))
                        }
                        logShareEvent(11)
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
        // Installed-app row handler. It dispatches on package name; each branch logs its own share
        // code and closes the pop, except Instagram, whose closing happens in shareToIns.
        mShareRvAdapter2.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<ShareRvBean> {
            override fun baseRvItemClick(position: Int, data: ShareRvBean) {
                when (data.packageName) {
                    "com.facebook.katana" -> {
                        // Product shares go through the Facebook SDK ShareDialog with the short
                        // link as content URL. Other types hand the plain text to the system share
                        // targeted at the Facebook package.
                        if (mIsProduct) {
                            val link = ShareLinkContent.Builder().setContentUrl(Uri.parse(mProductShareLink)).build()
                            val shareDialog = ShareDialog(mActivity)
                            shareDialog.show(link)
                        } else {
                            //直接调用系统分享即可
                            ShareHelp.systemShareText(mContext, mShareString, data.packageName)
                        }
                        logShareEvent(5)
                        dimmiss()
                    }
                    "com.whatsapp" -> {
                        ShareHelp.systemShareText(mContext, mShareString, data.packageName)
                        logShareEvent(7)
                        dimmiss()
                    }
                    "com.instagram.android" -> {
                        //判断提示 有没有展示过此 弹框
                        val isShow = SpUtil.getStringValue(mContext, "26ins_tips_is_show")
                        if (isShow.isEmpty()) {
                            //提示说明
                            mInstagramShareStudyPop.showPop()
                        } else {
                            shareToIns()
                        }
                    }
                    "com.twitter.android" -> {
                        ShareHelp.systemShareText(mContext, mShareString, data.packageName)
                        logShareEvent(8)
                        dimmiss()
                    }
                    "com.vkontakte.android" -> {
                        ShareHelp.systemShareText(mContext, mShareString, data.packageName)
                        logShareEvent(9)
                        dimmiss()
                    }
                    "org.telegram.messenger" -> {
                        ShareHelp.systemShareText(mContext, mShareString, data.packageName)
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
     * Instagram takes an image rather than text. Each branch first writes a picture to a local
     * file and sends that file to the Instagram package. It then puts mShareString on the
     * clipboard so the user can paste the caption, or dismisses the pop on failure.
     */
    private fun shareToIns() {
        if (mIsProduct) {
            // Product shares capture the rl_img preview card, with its product image and banner,
            // into "SSPro.png" under the app's Pictures storage. The 10dp value is the extra
            // argument that viewShot2File takes.
            var ssDir = XFileUtil.getAppStoragePath(mContext, "Pictures");
            ShareHelp.viewShot2File(
                mActivity,
                mContext,
                rl_img,
                ssDir,
                "SSPro.png",
                DensityUtil.dp2px(mContext, 10f),
                object : ShareHelp.OnImgLoadPhoneListener {
                    override fun onSuccess(localPath: String) {
                        ShareHelp.systemShareImg(mContext, localPath, "com.instagram.android")
                        mActivity.showToastBase(mContext.getString(R.string.copied_text))
                        SystemServiceUtils.copyTextToClipBoard(mContext, mShareString)
                    }

                    override fun onFaild(msg: String) {
                        dimmiss()
                    }
                })
        } else {
            // img is empty here, so the non-product path saves the bundled ic_ins_share_default
            // resource.
            var img = ""
            if (TextUtils.isEmpty(img)) {
                //使用本地默认图片
                ShareHelp.saveSrcToPhone(mActivity, mContext, R.mipmap.ic_ins_share_default, object : ShareHelp.OnImgLoadPhoneListener {
                    override fun onSuccess(localPath: String) {
                        ShareHelp.systemShareImg(mContext, localPath, "com.instagram.android")
                        mActivity.showToastBase(mContext.getString(R.string.copied_text))
                        SystemServiceUtils.copyTextToClipBoard(mContext, mShareString)
                    }

                    override fun onFaild(msg: String) {
                        dimmiss()
                    }
                })
            } else {
                //否则下载img url 并分享
                ShareHelp.saveImgToPhone(mActivity, mContext, img, object : ShareHelp.OnImgLoadPhoneListener {
                    override fun onSuccess(localPath: String) {
                        ShareHelp.systemShareImg(mContext, localPath, "com.instagram.android")
                        mActivity.showToastBase(mContext.getString(R.string.copied_text))
                        SystemServiceUtils.copyTextToClipBoard(mContext, mShareString)
                    }

                    override fun onFaild(msg: String) {
                        dimmiss()
                    }
                })
            }
        }

        // Runs as soon as the save call returns, whichever callback later fires. The share is
        // therefore logged as code 6 even when the image step fails.
        logShareEvent(6)
        dimmiss()
    }

    /**
     * Entry point. Event name, map and transfer field are stored before the login check, so even
     * the not-logged-in case logs code 0 with them and returns without showing. The defaults
     * productId 0 and null bean are used by non-product types.
     */
    fun showPop(shareType: Int, productId: Long = 0, selfProductBean: SelfProductBean? = null, eventMap: Map<String, Any>? = null, eventName: String? = null, transferField: JSONObject? = null) {
        if (eventName != null)
            mEventName = eventName
        if (eventMap != null) {
            mEventMap.putAll(eventMap)
        }
        if (transferField != null) {
            mTransferField = transferField
        }
        if (!JumpHelp.nendLogin(mContext)) {
            logShareEvent(0)
            return
        }
        // The three action buttons are rebuilt on every call, in the order copy link, support,
        // more.
        mUserInfo = AppRuntimeCache.getInstance().getUserInfo(mContext)
        //操作按钮
        mDefaultShareList.clear()
        mDefaultShareList.add(ShareRvBean(R.mipmap.ic_share_copy_link, mContext.getString(R.string.copy_link)))
        mDefaultShareList.add(ShareRvBean(R.mipmap.ic_share_go_support, mContext.getString(R.string.enter_support)))
        mDefaultShareList.add(ShareRvBean(R.mipmap.ic_share_more, mContext.getString(R.string.more)))

        mShareRvAdapter.clearAll()
        mShareRvAdapter.addData(mDefaultShareList)

        // Clears the text and link of the previous showing so actions cannot send old content
        // before the new link arrives.
        mShareType = shareType
        mShareText = ""
        mProductShareLink = ""
        mShareString = ""
        // mIsProduct is set on every call, so the product layout, product image and product
        // Instagram path are used only for type 1 shares.
        mIsProduct = shareType == 1
        // Must come after mIsProduct is set, since that flag is read when the installed-app list
        // is built.
        chackAppInstall()
        // Starts in the loading state with both rows and the card hidden. Only
        // psAPIgenerateShotLink moves to the loaded state.
        uiChange(0)
        changeUiSize()
        // Only type 1 issues a request here. With a passed bean it builds the link URL directly;
        // without one it fetches details for productId first, and psAPIselfProDetails continues
        // the same way.
        if (shareType == 1) {
            if (selfProductBean == null) {
                mSelfProDetailsPersenter.APIselfProDetails(productId)
            } else {
                mProductBean = selfProductBean
                var shareSpec = ServerLinkHelp.getInstance().getSpliceUrl("/h5/details")
                // For example, productId 42 appends "&id=42" to the localized /h5/details URL
                // before it is shortened.
                var shareUrl = InternationalHelp.getRequestParameterText(mContext, shareSpec) + "&id=" + mProductBean!!.productId
                mGenerateShotLinkPersenter.APIgenerateShotLink(shareUrl)
            }
        }

        // Dims the activity window from full to 0.6 alpha. The dismiss listener restores it.
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity.window)
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
    }


    /**
     * Safe to call repeatedly, since it dismisses only while showing. Every share action, failure
     * callback and missing-data case ends here.
     */
    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    /**
     * Rebuilds the list of installed share apps in a fixed order: Facebook, WhatsApp, Instagram,
     * Twitter, VK, Telegram. An app that is not installed is left out, and with none installed the
     * row stays hidden.
     */
    private fun chackAppInstall() {
        mAppList.clear()
        if (OtherAppPackageUtil.checkPackInfo(mContext, "com.facebook.katana")) {
            mAppList.add(ShareRvBean(R.mipmap.ic_share_fb, "Facebook", "com.facebook.katana"))
        }
        if (OtherAppPackageUtil.checkPackInfo(mContext, "com.whatsapp")) {
            mAppList.add(ShareRvBean(R.mipmap.ic_share_whatsapp, "Whatsapp", "com.whatsapp"))
        }
        if (mIsProduct) {
            if (OtherAppPackageUtil.checkPackInfo(mContext, "com.instagram.android")) {
                mAppList.add(ShareRvBean(R.mipmap.ic_share_instagram, "Instagram", "com.instagram.android"))
            }
        } else {
            if (OtherAppPackageUtil.checkPackInfo(mContext, "com.instagram.android")) {
                mAppList.add(ShareRvBean(R.mipmap.ic_share_instagram, "Instagram", "com.instagram.android"))
            }
        }
        if (OtherAppPackageUtil.checkPackInfo(mContext, "com.twitter.android")) {
            mAppList.add(ShareRvBean(R.mipmap.ic_share_twitter, "Twitter", "com.twitter.android"))
        }
        if (OtherAppPackageUtil.checkPackInfo(mContext, "com.vkontakte.android")) {
            mAppList.add(ShareRvBean(R.mipmap.ic_share_vk, "VK", "com.vkontakte.android"))
        }
        if (OtherAppPackageUtil.checkPackInfo(mContext, "org.telegram.messenger")) {
            mAppList.add(ShareRvBean(R.mipmap.ic_share_telegram, "Telegram", "org.telegram.messenger"))
        }
    }

    /**
     * Status 0 means loading, and any other value means loaded. changeImg runs in both states so
     * the card image always matches the current type.
     */
    private fun uiChange(status: Int) {
        //status 0 loading 1 成功
        if (status == 0) {
            lottie_loading.visibility = View.VISIBLE
            mRv.visibility = View.GONE
            mRvFactory.visibility = View.GONE
            rl_img.visibility = View.GONE
        } else {
            lottie_loading.visibility = View.GONE
            mRv.visibility = View.VISIBLE
            rl_img.visibility = View.VISIBLE
            // With an empty app list the installed-app row keeps the GONE set by the loading
            // state, and its adapter keeps its old items.
            if (mAppList.size > 0) {
                mRvFactory.visibility = View.VISIBLE
                mShareRvAdapter2.clearAll()
                mShareRvAdapter2.addData(mAppList)
            }
        }
        changeImg()
    }

    /**
     * Sizes the preview card by type. Products get 215x261dp with a 215dp-tall image; types 8 and
     * 9 get a 157dp square with a 127dp image; other types get a 215dp square with a 215dp image.
     * The image always spans the card width.
     */
    private fun changeUiSize() {
        var layoutLP: ViewGroup.LayoutParams = rl_img.layoutParams
        if (mIsProduct) {
            layoutLP.height = DensityUtil.dp2px(mContext, 261f)
            layoutLP.width = DensityUtil.dp2px(mContext, 215f)
        } else {
            if (mShareType == 8 || mShareType == 9) {
                layoutLP.height = DensityUtil.dp2px(mContext, 157f)
                layoutLP.width = DensityUtil.dp2px(mContext, 157f)
            } else {
                layoutLP.height = DensityUtil.dp2px(mContext, 215f)
                layoutLP.width = DensityUtil.dp2px(mContext, 215f)
            }
        }
        rl_img.setLayoutParams(layoutLP)

        var layoutLP2: ViewGroup.LayoutParams = mIvImgPro.layoutParams
        if (mIsProduct) {
            layoutLP2.height = DensityUtil.dp2px(mContext, 215f)

        } else {
            if (mShareType == 8 || mShareType == 9) {
                layoutLP2.height = DensityUtil.dp2px(mContext, 127f)
            } else {
                layoutLP2.height = DensityUtil.dp2px(mContext, 215f)
            }
        }
        layoutLP2.width = ViewGroup.LayoutParams.MATCH_PARENT
        mIvImgPro.layoutParams = layoutLP2
    }

    /**
     * For products, the banner is chosen by the saved language code, and any code other than EN,
     * RU, ES or PT falls back to the English banner. Types 8 and 9 show the store image, and other
     * types hide the product image.
     */
    private fun changeImg() {
        if (mIsProduct) {
            mIvImgPro.visibility = View.VISIBLE
            var language = SpUtil.getLanguage(mContext)
            when (language.code) {
                "EN" -> mIvImg.setImageResource(R.mipmap.ic_share_product_self_en)
                "RU" -> mIvImg.setImageResource(R.mipmap.ic_share_product_self_ru)
                "ES" -> mIvImg.setImageResource(R.mipmap.ic_share_product_self_es)
                "PT" -> mIvImg.setImageResource(R.mipmap.ic_share_product_self_pt)
                else -> mIvImg.setImageResource(R.mipmap.ic_share_product_self_en)
            }

        } else {
            if (mShareType == 8 || mShareType == 9) {
                mIvImgPro.visibility = View.VISIBLE
                mIvImg.setImageResource(R.mipmap.ic_share_store_df) //商城分享图片
            } else {
                mIvImgPro.visibility = View.GONE
            }
        }
    }

    /**
     * Short-link result. It stores the link, builds the share text by type, then reveals the
     * loaded UI.
     */
    override fun psAPIgenerateShotLink(link: String?, type: Int) {
        // An empty link shows a toast and closes the pop, and uiChange(1) is skipped.
        if (link == null || TextUtils.isEmpty(link)) {
            mActivity.showToastBase(mContext.getString(R.string.abnormal_data_processing))
            dimmiss()
            return
        }
        mProductShareLink = link

        // Types 1 and 2 wrap the link in the product message. Other types share the bare link.
        if (mShareType == 1 || mShareType == 2) {
            shopSaveMsg(link)
        } else {
            mShareString = link
            mShareText = ""
        }
        uiChange(1)
    }

    /**
     * Composes the product message. For example, currency "$", formatPrice "9.99" and title "Lamp"
     * give "#ShopSave $9.99 | Lamp", the tips line, then the link on a third line. The Glide image
     * is loaded into the card so the Instagram capture includes it.
     */
    private fun shopSaveMsg(shareUrl: String) {
        // Without a product it only dismisses the pop. The caller still runs uiChange(1)
        // afterwards. mProductBean is not reset by showPop, so a type 2 call can reuse the product
        // from an earlier showing.
        if (mProductBean == null) {
            dimmiss()
            return
        }
        val currency = mProductBean!!.currency
        val price = currency + mProductBean!!.formatPrice
        var tips = mContext.getString(R.string.share_self_pro_tips)
        mShareString = "#ShopSave ${price} | ${mProductBean!!.title}\n$tips\n$shareUrl"
        mShareText = "#ShopSave ${price} | ${mProductBean!!.title}\n$tips\n"

        mTv_title.text = tips
        Glide.with(mContext)
            .load(mProductBean!!.productImg)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .centerCrop()
            .into(mIvImgPro)
    }

    /**
     * Details result for a type 1 share opened with only a product id. A null result closes the
     * pop; otherwise the bean is kept and the same short-link request as showPop is sent.
     */
    override fun psAPIselfProDetails(data: SelfProductBean?) {
        if (data == null) {
            dimmiss()
            return
        }
        mProductBean = data
        var shareSpec = ServerLinkHelp.getInstance().getSpliceUrl("/h5/details")
        var shareUrl = InternationalHelp.getRequestParameterText(mContext, shareSpec) + "&id=" + mProductBean!!.productId
        mGenerateShotLinkPersenter.APIgenerateShotLink(shareUrl)


    }

    /**
     * Any presenter error shows the server message and closes the pop, which leaves the loading
     * state unresolved for that showing.
     */
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        mActivity.showToastBase(msg)
        dimmiss()
    }

    /**
     * Does nothing. The lottie view toggled by uiChange is the only loading indicator here.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    /**
     * Writes the action code under both shareType and vL2 before logging the custom event. Codes:
     * 0 not logged in, 1 copy, 4 more, 5 Facebook, 6 Instagram, 7 WhatsApp, 8 Twitter, 9 VK, 10
     * Telegram, 11 support. The Firebase SHARE event carries the product id, or 0 without a
     * product.
     */
    private fun logShareEvent(shareType: Int) {
        mEventMap.put("shareType", shareType)
        mEventMap.put("vL2", shareType)
        EventHelp.getInstance().logEvent(mContext, mEventName, mEventMap, transferField = mTransferField)
        FireAnalyticsHelp.getInstance().logEvent(
            mContext,
            FirebaseAnalytics.Event.SHARE,
            mapOf(
                FirebaseAnalytics.Param.ITEM_ID to (mProductBean?.productId ?: 0L)
            )
        )
    }

    /**
     * Callback shape for loading state, error text and item clicks carrying a link.
     */
    interface OnShareListener {
        fun showLoading(apiType: String, visiable: Boolean)
        fun errorMsg(msg: String?)
        fun onClick(position: Int, data: ShareRvBean, link: String)
    }

}
