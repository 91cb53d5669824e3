/*
 * Builds the account tab screen: it shows the cached user profile, refreshes it from the server,
 * and loads two server-driven content regions, 13 for the page body and 9 for a floating banner.
 * onLazyLoad sets up the views, presenters and adapters, then calls getAllData(true) and
 * setUserInfo. The presenter callbacks psAPIrefreshUserInfo and psAPIgetModelVo_V2_0 then
 * re-render the page. mUserInfo is the shared state read by setUserInfo, certificationStatus and
 * the copy click; server responses and EventBus tag 7001 replace it. The other EventBus tags only
 * set mNeedRefresh, so the reload waits for the next onResume.
 */
package com.valrenor.shopsave.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.mine.account.CertificationActivity
import com.valrenor.shopsave.activity.mine.account.PersonalCenterActivity
import com.valrenor.shopsave.activity.mine.setting.SettingActivity
import com.valrenor.shopsave.adapter.home.HomeAllRvAdapter
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.adapter.mine.MineFunRv
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.bean.ShareRvBean
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0IF
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0Persenter
import com.valrenor.shopsave.persenter.mine.RefreshUserInfoCPersenter
import com.valrenor.shopsave.persenter.mine.RefreshUserInfoContract
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.eventbus.ETag7000Mine
import com.valrenor.shopsave.utils.eventbus.ETag8000Self
import com.valrenor.shopsave.utils.eventbus.ETag8100Refresh
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.OnSingleClickListener
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.link.ServerLinkHelp
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SystemServiceUtils
import com.valrenor.shopsave.utils.view.pop.ShareH5Pop

import kotlinx.android.synthetic.main.fm_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.SpUtil

/**
 * The fragment is passed as the click listener for the header views, and onSingleClick chooses an
 * action by comparing the clicked view against them.
 */
class MineFragment : BaseFragment(), OnSingleClickListener, RefreshUserInfoContract.View,
        GetModelVo_V2_0IF.View {

    companion object {
        /**
         * Takes no arguments and returns a new fragment on every call.
         */
        fun getInstance(): MineFragment {
            val fragment = MineFragment()
            return fragment
        }
    }

    /**
     * Filled from AppRuntimeCache in onLazyLoad, so clicks and callbacks that read it before
     * onLazyLoad has run throw UninitializedPropertyAccessException.
     */
    private lateinit var mUserInfo: UserInfoBean
    private lateinit var mRefreshUserInfoCPersenter: RefreshUserInfoCPersenter
    private lateinit var mGetModelVo_V2_0Persenter: GetModelVo_V2_0Persenter
    private lateinit var mHomeAllRvAdapter: HomeAllRvAdapter
    /**
     * This one adapter backs both rv_new_mine and rv_mine, so data added to it shows in both
     * grids.
     */
    private lateinit var mMineFunRv: MineFunRv
    private lateinit var mMineFunRv2: MineFunRv

    private var mShareH5Pop: ShareH5Pop? = null

    /**
     * Set by the ETag8000Self and ETag8100Refresh events, then consumed and cleared by onResume.
     */
    private var mNeedRefresh = false

    override fun setLayout(): Int {
        return R.layout.fm_mine
    }

    override fun bindEvent() {

    }

    /**
     * These blocks start hidden. rv_new_mine becomes visible only when a showType 31 module
     * arrives in psAPIgetModelVo_V2_0.
     */
    override fun onCreateView() {
        rv_new_mine.visibility = View.GONE
        ll_mine_old.visibility = View.GONE
        ll_question_old.visibility = View.GONE
    }

    override fun initialization(savedInstanceState: Bundle?) {

    }

    override fun onLazyLoad() {
        // Runs after the view is attached and pushes the bar and the top section below the status
        // bar. The cast requires consl_bar's parent to be a LinearLayout.
        consl_bar.post {
            val layoutParams = consl_bar.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, AppRuntimeCache.getInstance().statusBarHeight, 0, 0)
            consl_bar.layoutParams = layoutParams

            cons_top.setPadding(0, AppRuntimeCache.getInstance().statusBarHeight, 0, 0)
        }

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        mMineFunRv = MineFunRv(mContext)
        mMineFunRv2 = MineFunRv(mContext)

        mUserInfo = AppRuntimeCache.getInstance().getUserInfo(mContext)

        mRefreshUserInfoCPersenter = RefreshUserInfoCPersenter(mContext, this)
        mGetModelVo_V2_0Persenter = GetModelVo_V2_0Persenter(mContext, this)

        mHomeAllRvAdapter = HomeAllRvAdapter(mContext)

        HomeRvHelp.setRvLayoutManager(rv_model, mHomeAllRvAdapter)

        // The floating title bar starts fully transparent; the scroll listener below fades it in.
        ll_back_nobg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c2))
        ll_back_nobg.elevation = 4F
        iv_back.visibility = View.INVISIBLE
        tv_back.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        ll_back_nobg.alpha = 0F

        iv_go_personal_center.setOnClickListener(this)
        iv_avatar.setOnClickListener(this)
        tv_name.setOnClickListener(this)
        tv_invitation_code.setOnClickListener(this)
        iv_copy.setOnClickListener(this)
        iv_go_personal_center.setOnClickListener(this)
        iv_setting.setOnClickListener(this)
        iv_invite.setOnClickListener(this)

        srfl.setEnableLoadMore(false) // 禁止上拉加载更多
        srfl.setEnableRefresh(true) // 允许下拉刷新

        srfl.setOnRefreshListener {
            getAllData()
        }

        mShareH5Pop = ShareH5Pop(activity as Activity, mContext, rv_new_mine, object : ShareH5Pop.OnShareListener {
            override fun showLoading(apiType: String, visiable: Boolean) {
                showLoadingDialog(visiable)
            }

            override fun errorMsg(msg: String?) {
                showToast(msg)
            }

            override fun onClick(position: Int, data: ShareRvBean, link: String) {
            }
        })

        // The fade distance is 30dp in pixels. At density 3 that is 90px, so scrollY 45 gives
        // alpha 0.5 and any scroll past 90 gives alpha 1.
        val toInt = DensityUtil.dp2px(mContext, 30F)
        nesv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY in 0..toInt) {
                val f = scrollY / toInt.toFloat()
                ll_back_nobg.alpha = f.toFloat()
            } else {
                ll_back_nobg.alpha = 1F
            }
        })

        rv_new_mine.layoutManager = GridLayoutManager(mContext, 4)
        rv_new_mine.adapter = mMineFunRv

        rv_mine.layoutManager = GridLayoutManager(mContext, 3)
        rv_mine.adapter = mMineFunRv


        rv_question.layoutManager = GridLayoutManager(mContext, 3)
        rv_question.adapter = mMineFunRv2

        // Keeps the certification banner hidden until setUserInfo decides from the user's
        // verification status.
        certificationStatus(true)

        // Only this first load also requests region 9, the floating banner.
        getAllData(true)

        setUserInfo()

        // When the stored tag is true, it is cleared and the guide gif is shown. Later loads skip
        // the gif until the tag is set again, and tapping the settings icon hides it.
        if (SpUtil.getGuideTag(mContext, "20guide_tag_2")) {
            SpUtil.setGuideTag(mContext, "20guide_tag_2", false)
            gif_guide.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so several queued events still produce a single
        // reload.
        if (mNeedRefresh) {
            mNeedRefresh = false
            getAllData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_avatar,
            tv_name,
            iv_go_personal_center -> {
                PersonalCenterActivity.goIntent(mContext)
            }
            tv_invitation_code,
            iv_copy -> {
                // Copying proceeds only when JumpHelp.nendLogin returns true.
                if (JumpHelp.nendLogin(mContext)) {
                    SystemServiceUtils.copyTextToClipBoard(mContext, mUserInfo.shareInviteCode)
                    showToast(getString(R.string.copied_text))
                }
            }
            iv_setting -> {
                gif_guide.visibility = View.GONE
                SettingActivity.goIntent(mContext)
                EventHelp.getInstance().logEvent(mContext,"go_page_setting_mine_top")
            }
            iv_invite -> {
                if (JumpHelp.nendLogin(mContext))
                {
                    ShowH5Activity.goIntent(mContext, "", ServerLinkHelp.getInstance().getSpliceUrl("/h5/share"))
                }
            }
        }
    }

    /**
     * firstCall, or a verified email or phone (status 1), hides the banner. Any other case shows
     * it and makes a tap open CertificationActivity.
     */
    private fun certificationStatus(firstCall: Boolean) {
        if (firstCall) {
            ll_authenticate.visibility = View.GONE
            return
        }

        if (mUserInfo.emailStatus == 1 || mUserInfo.phoneStatus == 1) {
            ll_authenticate.visibility = View.GONE
            return
        }

        ll_authenticate.visibility = View.VISIBLE
        ll_authenticate.setSingleClickListener {
            CertificationActivity.goIntent(mContext)
        }
    }

    /**
     * Pull-to-refresh and the events call this with the default false. They refetch user info and
     * region 13 but never re-request the region 9 banner.
     */
    private fun getAllData(isFirst: Boolean = false) {
        // 获取个人信息
        mRefreshUserInfoCPersenter.APIrefreshUserInfo()

        mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(13)
        if (isFirst) {
            // 悬浮窗数据只在首次加载
            mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(9)
        }
    }

    /**
     * An empty token is treated as logged out. The login prompts replace the name and invitation
     * code, and the copy icon is hidden.
     */
    private fun setUserInfo() {
        Glide.with(this).load(mUserInfo.headIcon).placeholder(R.mipmap.ic_defalut_cir).error(R.mipmap.ic_defalut_cir)
                .transform(CircleCrop()).into(iv_avatar)

        if (TextUtils.isEmpty(mUserInfo.token)) {
            certificationStatus(true)
            tv_name.text = getString(R.string.click_to_login)
            tv_back.text = getString(R.string.logIn)
            tv_invitation_code.text = getString(R.string.get_an_invitation_code_after_logging_in)
            iv_copy.visibility = View.GONE
        } else {
            certificationStatus(false)

            // Falls back to the email when userName is empty. tv_back copies the result so the
            // title bar shows the same name.
            if (TextUtils.isEmpty(mUserInfo.userName)) {
                tv_name.text = mUserInfo.email
            } else {
                tv_name.text = mUserInfo.userName
            }
            tv_back.text = tv_name.text

            tv_invitation_code.text = getString(R.string.invitation_code) + mUserInfo.shareInviteCode
            iv_copy.visibility = View.VISIBLE
        }

        // vipId values 2 to 4 get their own badge. Any other value, such as 0 or 1, gets ic_vip_1.
        when(mUserInfo.vipId){
            2 -> iv_vip.setImageResource(R.mipmap.ic_vip_2)
            3 -> iv_vip.setImageResource(R.mipmap.ic_vip_3)
            4 -> iv_vip.setImageResource(R.mipmap.ic_vip_4)
            else -> {iv_vip.setImageResource(R.mipmap.ic_vip_1)}
        }
    }

    /**
     * A null model hides the banner. An empty or null contentData returns early and leaves its
     * visibility as it was. Only the first content item is used.
     */
    private fun suspensionData(homeModelVo: HomeModelVo?, regionType: Int) {
        if (homeModelVo == null) {
            rl_suspension.visibility = View.GONE
            return
        }

        val homeDataBean = homeModelVo.contentData?.getOrNull(0) ?: return

        rl_suspension.visibility = View.VISIBLE

        iv_suspension_close.setSingleClickListener {
            rl_suspension.visibility = View.GONE
        }

        // The click jump and the exposure record below use identical ExposureBean values, so
        // clicks and impressions share one key.
        Glide.with(mContext).load(homeDataBean.img).into(iv_suspension)
        iv_suspension.setSingleClickListener {
            JumpHelp.go(
                    homeDataBean.jump,
                    mContext, null,
                    ExposureBean(
                            "my_float",
                            -1,
                            homeDataBean.id,
                            -1,
                            regionType,
                            homeModelVo.layoutId,
                            homeModelVo.modelType,
                    )
            )

        }

        // Runs each time the banner is bound, which makes every load record one exposure.
        ResourceStatisticsHelp.setExposureData(
                ExposureBean(
                        "my_float",
                        -1,
                        homeDataBean.id,
                        -1,
                        regionType,
                        homeModelVo.layoutId,
                        homeModelVo.modelType,
                )
        )
    }

    /**
     * A null response is ignored and the current profile is kept. Otherwise the profile is saved
     * through SpUtil before the page re-renders.
     */
    override fun psAPIrefreshUserInfo(data: UserInfoBean?) {
        if (data == null) {
            return
        }
        SpUtil.setUserInfo(mContext, data)
        mUserInfo = data
        setUserInfo()
    }

    /**
     * A null or empty list returns early and keeps the content already shown. Region 9 feeds only
     * the banner, taken from the first element.
     */
    override fun psAPIgetModelVo_V2_0(dataList: MutableList<HomeBean>?, regionType: Int, needStoreSP: Boolean) {
        if (dataList == null || dataList.isEmpty()) return

        if (regionType == 9) {
            suspensionData(dataList[0].homeModelVo, regionType)
        } else {
            AppRuntimeCache.getInstance().getRequestParameter(mContext)

            // For the body the adapter is cleared and rebuilt, so each response fully replaces the
            // earlier content.
            mHomeAllRvAdapter.clearAll()
            var isFristMineFun = true

            for (bean in dataList) {
                if (bean.homeModelVo == null) {
                    continue
                }

                // Only the first showType 31 module goes to the top grid; later ones go to the
                // list. For modules [A(31), B(5), C(31)], A fills mMineFunRv while B and C are
                // rendered into mHomeAllRvAdapter.
                if (bean.homeModelVo.showType == 31) {
                    if (isFristMineFun) {
                        isFristMineFun = false
                        mMineFunRv.clearAll()
                        mMineFunRv.addData(bean.homeModelVo.contentData)
                        mMineFunRv.setHomeBean(bean)
                        rv_new_mine.visibility = View.VISIBLE
                    } else {
                        HomeRvHelp.renderingRvLayout(mHomeAllRvAdapter, bean, regionType, mContext, false)
                    }
                } else {
                    HomeRvHelp.renderingRvLayout(mHomeAllRvAdapter, bean, regionType, mContext, false)
                }

            }
        }

    }

    /**
     * apiType is not checked, so a hide from either presenter ends the pull-to-refresh spinner.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        if (!visiable) {
            srfl.finishRefresh()
        }
    }

    /**
     * Errors are only logged, so the earlier content stays on screen.
     */
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        Jlog.e(TAG, "接口错误：" + apiType + "  code:" + code + "  msg:" + msg)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: ETag7000Mine) {
        // Tag 7001 reloads the profile from the cache at once, re-renders it, and then fetches
        // fresh data.
        when (eTag.tag1) {
            7001 -> {
                mUserInfo = AppRuntimeCache.getInstance().getUserInfo(mContext)
                setUserInfo()
                getAllData()
            }
        }
    }


    /**
     * 标记页面在下次显示时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: ETag8000Self) {
        // Tags 8005 and 8006 both defer the reload to the next onResume.
        when (eTag.tag1) {
            8005 -> {
                mNeedRefresh = true
            }
            8006 -> {
                mNeedRefresh = true
            }
        }
    }

    /**
     * 标记页面在下次显示时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: ETag8100Refresh) {
        // Like 8005 and 8006, tag 8101 only defers the reload.
        when (eTag.tag1) {
            8101 -> {
                mNeedRefresh = true
            }
        }
    }
}
