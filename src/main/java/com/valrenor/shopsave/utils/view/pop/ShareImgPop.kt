/*
 * Runs a bottom popup that shares a remote image together with text. showPop stores the text,
 * lists the installed target apps and shows a loading animation. It then starts saving the image
 * locally through ShareHelp. When the save succeeds, the local path replaces a placeholder and the
 * grids appear; when it fails, the popup closes. Tapping a grid item copies the stored text,
 * reports copied_text through errorMsg and passes the saved image path to
 * ShareHelp.systemShareImg. The fade applied on show is undone by the dismiss listener.
 */
package com.valrenor.shopsave.utils.view.pop

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.ShareRvAdapter
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.ShareRvBean
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.utils.device.OtherAppPackageUtil
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.ShareHelp
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.others.file.XFileUtil
import com.valrenor.shopsave.utils.others.old.SystemServiceUtils

class ShareImgPop(
    private val mActivity: Activity,
    private val mContext: Context, private val mView: View,
    private val mOnShareListener: OnShareListener
) {
    private var TAG = "ShareImgPop"
    /**
     * Starts as a timestamped placeholder set in showPop and is overwritten with the path reported
     * by saveImgToPhone; both click handlers read it at tap time.
     */
    private var mLocalImgPath = ""
    /**
     * Set by showPop and copied to the clipboard on every grid tap.
     */
    private var mShareText = ""
    private lateinit var mRv: RecyclerView
    private lateinit var lottie_loading: LottieAnimationView
    private lateinit var mRvFactory: RecyclerView

    private lateinit var mTv_title: TextView
    /**
     * Installed apps found by chackAppInstall and rebuilt on each showPop; this list feeds the
     * second grid.
     */
    private var mAppList = mutableListOf<ShareRvBean>()
    /**
     * Rebuilt before each show to hold only the "more" entry, so the first grid has exactly one
     * item.
     */
    private val mDefaultShareList = mutableListOf<ShareRvBean>()


    private lateinit var mShareRvAdapter: ShareRvAdapter
    private lateinit var mShareRvAdapter2: ShareRvAdapter
    private lateinit var mPopupWindow: PopupWindow
    private var mUserInfo: UserInfoBean? = null
    private val permissions = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )

    init {
        // Read here and again in showPop, so each show sees the current cached user.
        mUserInfo = AppRuntimeCache.getInstance().getUserInfo(mContext)
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_share, null)
        mPopupWindow = PopupWindow(
            layoutView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true

        mPopupWindow.animationStyle = R.style.SharePopAnimation
        // A bitmap-less background is set so the outside-touchable flag can close the popup on an
        // outside tap.
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance()
                .animaChange(floatArrayOf(0.6f, 1f), mActivity.window)
        }
        mRv = layoutView.findViewById(R.id.rv)
        lottie_loading = layoutView.findViewById(R.id.lottie_loading)
        mRvFactory = layoutView.findViewById(R.id.rv_factory)
        mTv_title = layoutView.findViewById(R.id.tv_title)
        mShareRvAdapter = ShareRvAdapter(mContext)
        // Four columns per row; with all six target apps installed, the second grid wraps into two
        // rows.
        mRv.layoutManager = GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        mRv.adapter = mShareRvAdapter
        mShareRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<ShareRvBean> {
            override fun baseRvItemClick(position: Int, data: ShareRvBean) {
                // Every item copies the text and reports it first. Only the entry whose imgPath is
                // ic_share_more goes on to share and close, and it is the only entry placed in
                // this adapter.
                mOnShareListener.errorMsg(mContext.getString(R.string.copied_text))
                SystemServiceUtils.copyTextToClipBoard(mContext, this@ShareImgPop.mShareText)
                if (data.imgPath == R.mipmap.ic_share_more) {
                    ShareHelp.systemShareImg(
                        mContext,
                        this@ShareImgPop.mLocalImgPath,
                        data.packageName
                    )

                    dimmiss()
                }
            }
        })

        mShareRvAdapter2 = ShareRvAdapter(mContext)
        mRvFactory.layoutManager = GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        mRvFactory.adapter = mShareRvAdapter2
        mShareRvAdapter2.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<ShareRvBean> {
            override fun baseRvItemClick(position: Int, data: ShareRvBean) {
                // The six package names that chackAppInstall can add all reach the same share call
                // for that package; an item with any other name skips sharing but still copies and
                // closes below.
                when (data.packageName) {
                    "com.facebook.katana" -> {
                        ShareHelp.systemShareImg(
                            mContext,
                            this@ShareImgPop.mLocalImgPath, data.packageName
                        )
                    }

                    "org.telegram.messenger" -> {
                        ShareHelp.systemShareImg(
                            mContext,
                            this@ShareImgPop.mLocalImgPath, data.packageName
                        )
                    }

                    "com.whatsapp" -> {
                        ShareHelp.systemShareImg(
                            mContext,
                            this@ShareImgPop.mLocalImgPath, data.packageName
                        )
                    }

                    "com.instagram.android" -> {
                        ShareHelp.systemShareImg(
                            mContext,
                            this@ShareImgPop.mLocalImgPath, data.packageName
                        )
                    }

                    "com.twitter.android" -> {

                        ShareHelp.systemShareImg(
                            mContext,
                            this@ShareImgPop.mLocalImgPath, data.packageName
                        )

                    }

                    "com.vkontakte.android" -> {

                        ShareHelp.systemShareImg(
                            mContext,
                            this@ShareImgPop.mLocalImgPath, data.packageName
                        )
                    }
                }

                // Runs after the share call for every item, so the text is on the clipboard
                // whichever app was chosen.
                mOnShareListener.errorMsg(mContext.getString(R.string.copied_text))
                SystemServiceUtils.copyTextToClipBoard(mContext, this@ShareImgPop.mShareText)

                dimmiss()
            }
        })
    }

    fun showPop(imgUrl: String, text: String) {
        mUserInfo = AppRuntimeCache.getInstance().getUserInfo(mContext)
        // Returns before anything is reset or shown when JumpHelp.nendLogin returns false; the
        // user info refresh above still happens.
        if (!JumpHelp.nendLogin(mContext)) return
        mDefaultShareList.clear()
        mDefaultShareList.add(
            ShareRvBean(
                R.mipmap.ic_share_more,
                mContext.getString(R.string.more)
            )
        )
        mShareText = text
        // Must run before uiChange(1) fills the second grid, since that step reads mAppList.
        chackAppInstall()
        // Hides both grids behind the loading animation, so no item can be tapped while
        // mLocalImgPath is still the placeholder.
        uiChange(0)

        mShareRvAdapter.clearAll()
        mShareRvAdapter.addData(mDefaultShareList)
        PopWindowAlphaChnage.getInstance()
            .animaChange(floatArrayOf(1f, 0.6f), mActivity.window)

        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)

        // Placeholder path under the app's Pictures storage, ending in the current millisecond
        // count plus .png; onSuccess replaces it.
        mLocalImgPath =
            XFileUtil.getAppStoragePath(mContext, "Pictures") + System.currentTimeMillis() + ".png"
        // The callbacks decide what happens next: success reveals the grids, and failure closes
        // the popup without any message.
        ShareHelp.saveImgToPhone(
            mActivity, mContext, imgUrl,
            object : ShareHelp.OnImgLoadPhoneListener {
                override fun onSuccess(localPath: String) {
                    mLocalImgPath = localPath
                    uiChange(1)

                }

                override fun onFaild(msg: String) {
                    // Closes the popup; the dismiss listener then restores the window fade.
                    dimmiss()
                }
            })
    }


    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }


    interface OnShareListener {
        fun showLoading(apiType: String, visiable: Boolean)
        /**
         * Called from both grids with the copied_text string after each tap.
         */
        fun errorMsg(msg: String)
        fun onClick(position: Int, data: ShareRvBean, link: String)
    }


    /**
     * Checks six packages in a fixed order: Facebook, Instagram, WhatsApp, Twitter, VK, Telegram.
     * It adds an entry for each installed one, so the grid follows this order, not the order of
     * the click handler's when branches.
     */
    private fun chackAppInstall() {
        mAppList.clear()
        if (OtherAppPackageUtil.checkPackInfo(mContext, "com.facebook.katana")) {
            mAppList.add(
                ShareRvBean(
                    R.mipmap.ic_share_fb,
                    "facebook",
                    "com.facebook.katana",
                )
            )
        }


        if (OtherAppPackageUtil.checkPackInfo(
                mContext,
                "com.instagram.android"
            )
        ) {
            mAppList.add(
                ShareRvBean(
                    R.mipmap.ic_share_instagram,
                    "instagram",
                    "com.instagram.android",
                )
            )
        }



        if (OtherAppPackageUtil.checkPackInfo(
                mContext,
                "com.whatsapp"
            )
        ) {
            mAppList.add(
                ShareRvBean(
                    R.mipmap.ic_share_whatsapp,
                    "whatsapp",
                    "com.whatsapp",

                    )
            )
        }

        if (OtherAppPackageUtil.checkPackInfo(
                mContext,
                "com.twitter.android"
            )
        ) {
            mAppList.add(
                ShareRvBean(
                    R.mipmap.ic_share_twitter,
                    "twitter",
                    "com.twitter.android",
                )
            )
        }

        if (OtherAppPackageUtil.checkPackInfo(mContext, "com.vkontakte.android")) {
            mAppList.add(
                ShareRvBean(
                    R.mipmap.ic_share_vk,
                    "VK",
                    "com.vkontakte.android",

                    )
            )
        }

        if (OtherAppPackageUtil.checkPackInfo(
                mContext,
                "org.telegram.messenger"
            )
        ) {
            mAppList.add(
                ShareRvBean(
                    R.mipmap.ic_share_telegram,
                    "Telegram",
                    "org.telegram.messenger",

                    )
            )
        }
    }

    /**
     * Status 0 shows the loading animation and hides both grids. Any other value shows the default
     * grid and, only if mAppList is non-empty, also shows and refills the app grid. For example,
     * with no target app installed, mRvFactory stays GONE from the earlier status-0 call.
     */
    private fun uiChange(status: Int) {
        if (status == 0) {
            lottie_loading.visibility = View.VISIBLE
            mRv.visibility = View.GONE
            mRvFactory.visibility = View.GONE
        } else {
            lottie_loading.visibility = View.GONE
            mRv.visibility = View.VISIBLE
            if (mAppList.size > 0) {
                mRvFactory.visibility = View.VISIBLE
                mShareRvAdapter2.clearAll()
                mShareRvAdapter2.addData(mAppList)
            }
        }
    }
}
