/*
 * Drives a profile screen that shows who is signed in, a grid of shortcut items, a feed of content
 * modules and an optional floating banner. Setup in initView wires the views, creates the two
 * presenters and triggers the first load. Results come back through the UserInfoView and HomeView
 * callbacks: showUserInfo updates the header, and onHomeModels routes type 9 data to the banner
 * and other data into the two lists. EventBus events do not reload at once; most only set
 * needRefresh, and onResume then performs a reload without the banner.
 */
package app.home

import com.bumptech.glide.Glide
import app.account.UserInfoRefresher
import app.account.UserInfoView
import app.social.HomeContentAdapter
import analytics.EventLogger
import analytics.ExposureReporter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseFragment
import adapter.base.CallbackDispatcher
import org.greenrobot.eventbus.EventBus
import com.valrenor.shopsave.utils.eventbus.ETag7000Mine
import com.valrenor.shopsave.utils.eventbus.ETag8000Self
import com.valrenor.shopsave.utils.eventbus.ETag8100Refresh
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.mine.account.PersonalCenterActivity
import com.valrenor.shopsave.activity.mine.setting.SettingActivity
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import androidx.core.content.ContextCompat
import app.config.AppRuntimeCache
import app.event.IntTag
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import app.log.DebugLog
import app.intl.JumpHelper
import app.intl.OnSingleClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.popup.SharePopup
import presenter.HomeModelPresenter
import presenter.HomeView
import unnamed.SharedPrefsUtil
import app.display.DensityUtil
import java.util.Locale
import app.event.IntObjectTag2

/**
 * Profile tab.
 *
 * Shows the user name, the settings icon, a floating (suspension) banner and two content areas:
 * `rv_new_mine` (mineFunAdapter) and `rv_model` (homeAllAdapter).
 * The top bar fades in while the user scrolls (ScrollAlphaListener).
 */
class MineFragment : BaseFragment(), OnSingleClickListener, UserInfoView, HomeView {

    /**
     * The lateinit fields are assigned only in initView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mineFunAdapter: HomeContentAdapter

    private lateinit var userInfo: UserInfoBean

    private lateinit var homeAllAdapter: HomeAdapter
    private lateinit var refreshUserInfoPresenter: UserInfoRefresher
    private lateinit var modelVoPresenter: HomeModelPresenter

    override fun loadData() {}

    /**
     * [getLayoutId] returns the layout resource id for [MineFragment].
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initData(bundle: Bundle?) {}

    /**
     * Runs on the main thread, so the flag is written on the same thread that onResume reads it
     * from; the reload itself waits for the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultRefresh(eTag: IntTag) {
        if (eTag.value == ETag8100Refresh.DEAL_REFRESH_MINE) {
            needRefresh = true
        }
    }

    /**
     * Both cart tags have the same effect: they mark the screen stale instead of reloading
     * immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag2) {
        when (eTag.value) {
            ETag8000Self.REFRESH_CART -> needRefresh = true
            ETag8000Self.REFRESH_CART_COUNT -> needRefresh = true
        }
    }

    /**
     * Set by the event handlers and cleared in onResume, so several events arriving while the
     * fragment is paused cause a single reload.
     */
    private var needRefresh = false

    /**
     * [initView] registers with the event hub, sets up the module lists, the share popup and the scroll behavior.
     */
    override fun initView() {
        val context = mContext
        // The top padding comes from the cached statusBarHeight, so the header sits below it; the
        // bottom padding uses getPixelsForDp with 15.
        val llTop = requireView().findViewById<LinearLayout>(R.id.ll_top)
        llTop.setPadding(
            0,
            AppRuntimeCache.getInstance().statusBarHeight,
            0,
            AppRuntimeCache.getInstance().getPixelsForDp(context, 15f)
        )
        // Registration here is paired with the unregister in onDestroy; without that pairing
        // EventBus would keep a reference to this fragment.
        EventBus.getDefault().register(this)

        mineFunAdapter = HomeContentAdapter(context)
        // userInfo must be assigned before updateUserName runs at the end of this method, or the
        // lateinit access would throw.
        userInfo = AppRuntimeCache.getInstance().getUserInfo(context)

        refreshUserInfoPresenter = UserInfoRefresher(context, this)

        // The presenters are created before refreshData(true) below, which calls both of them.
        modelVoPresenter = HomeModelPresenter(context, this)

        homeAllAdapter = HomeAdapter(context)
        HomeRvHelper.setupStaggeredGrid(requireView().findViewById(R.id.rv_model), homeAllAdapter)

        requireView().findViewById<LinearLayout>(R.id.ll_back_nobg)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff))
        requireView().findViewById<LinearLayout>(R.id.ll_back_nobg).elevation = 4f
        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_back)
            .setTextColor(ContextCompat.getColor(context, R.color.gray_333333))
        // The bar starts fully transparent; ScrollAlphaListener receives maxHeight and this
        // fragment to change it while scrolling.
        requireView().findViewById<LinearLayout>(R.id.ll_back_nobg).alpha = 0f
        requireView().findViewById<TextView>(R.id.tv_name).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener(this)

        // Pull-to-refresh is on and load-more is off; the refresh listener is a CallbackDispatcher
        // built around this fragment.
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshListener(
            CallbackDispatcher(this))

        // Messages that the share popup reports are shown to the user as short toasts.
        SharePopup(activity as Activity, context, requireView().findViewById(R.id.rv_new_mine), object :
            SharePopup.OnShareListener {
            override fun showToast(msg: String) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
            }
        })

        val maxHeight = DensityUtil.dp2px(context, 30f)
        requireView().findViewById<NestedScrollView>(R.id.nesv)
            .setOnScrollChangeListener(ScrollAlphaListener(maxHeight,this))

        // rv_new_mine lays out the shortcut items four per row.
        requireView().findViewById<RecyclerView>(R.id.rv_new_mine).setLayoutManager(GridLayoutManager(context, 4))
        requireView().findViewById<RecyclerView>(R.id.rv_new_mine).setAdapter(mineFunAdapter)

        refreshData(true)
        updateUserName()
    }

    /**
     * [refreshData] reloads the user profile and the module data of type 13.
     *
     * @param includeBanner true to also reload the floating banner module (type 9).
     */
    fun refreshData(includeBanner: Boolean) {
        refreshUserInfoPresenter.refreshUserInfo()
        // onHomeModels receives this type value back and uses it to choose a branch: 13 falls into
        // the list branch, and 9 into the banner branch.
        modelVoPresenter.getHomeModels(13)
        if (includeBanner) {
            modelVoPresenter.getHomeModels(9)
        }
    }

    /**
     * [onSingleClick] handles the single click action for profile header views.
     *
     * - TextView R.id.tv_name: open PersonalCenterActivity.
     * - ImageView R.id.iv_setting: open SettingActivity and log an event.
     */
    override fun onSingleClick(v: View) {
        val context = mContext
        // If the fragment view is null, both lookups return null and neither branch matches, so
        // the click does nothing.
        if (v == view?.findViewById<View>(R.id.tv_name)) {
            context.startActivity(
                Intent(
                    context,
                    PersonalCenterActivity::class.java
                )
            )
        } else if (v == view?.findViewById<View>(R.id.iv_setting)) {
            SettingActivity.start(context)
            EventLogger.instance.logEvent(context, "go_page_setting_mine_top")
        }
    }

    /**
     * [onHomeModels] renders module data:
     *
     * - type==9: show floating suspension banner (rl_suspension).
     * - otherwise: fill mineFunAdapter with the first module of show type 31 and add the others to homeAllAdapter.
     */
    override fun onHomeModels(data: MutableList<HomeBean>?, type: Int, isMore: Boolean) {
        // Null or empty data returns early without changing anything, so the lists and the banner
        // keep what they already show.
        if (data == null || data.isEmpty()) {
            return
        }
        if (type == 9) {
            // Only the first HomeBean is read, and below only the first contentData entry is used.
            val homeModelVo = data[0].homeModelVo
            if (homeModelVo == null) {
                // A missing model hides the banner. A model with no content leaves the banner's
                // visibility unchanged.
                requireView().findViewById<RelativeLayout>(R.id.rl_suspension).visibility = View.GONE
                return
            }
            val content = homeModelVo.contentData
            val contentVo = content?.firstOrNull()
            if (contentVo != null) {
                requireView().findViewById<RelativeLayout>(R.id.rl_suspension).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_suspension_close)
                    .setSingleClickListener {
                        requireView().findViewById<RelativeLayout>(R.id.rl_suspension).visibility = View.GONE
                    }
                Glide.with(mContext)
                    .load(contentVo.img)
                    .into(requireView().findViewById<ImageView>(R.id.iv_suspension))
                requireView().findViewById<ImageView>(R.id.iv_suspension)
                    .setSingleClickListener {
                        // The click carries the same ExposureBean fields that are recorded below.
                        // Its type is always 9, because this branch runs only for type 9.
                        JumpHelper.jump(
                            contentVo.jump,
                            mContext,
                            exposureBean = ExposureBean(
                                "my_float",
                                -1,
                                contentVo.id,
                                -1,
                                type,
                                homeModelVo.layoutId,
                                homeModelVo.modelType
                            )
                        )
                    }
                // One exposure is recorded each time banner data arrives, which happens on every
                // refreshData(true).
                ExposureReporter.recordExposureEvent(
                    ExposureBean(
                        "my_float",
                        -1,
                        contentVo.id,
                        -1,
                        type,
                        homeModelVo.layoutId,
                        homeModelVo.modelType
                    )
                )
            }
        } else {
            // The feed is rebuilt from scratch on each load so repeated refreshes don't duplicate
            // items. mineFunAdapter is cleared only when a showType 31 module is present, so
            // without one it keeps its old items.
            homeAllAdapter.clearItems()
            var isFirstMine = true
            for (homeBean in data) {
                // A HomeBean with no homeModelVo is skipped.
                val modelVo = homeBean.homeModelVo ?: continue
                // Example: modules with showTypes [31, 5, 31]. The first 31 fills mineFunAdapter,
                // and the 5 and the second 31 are both appended to homeAllAdapter.
                if (modelVo.showType == 31) {
                    if (isFirstMine) {
                        isFirstMine = false
                        mineFunAdapter.clearItems()
                        mineFunAdapter.addAll(modelVo.contentData)
                        // The adapter keeps the HomeBean whose contentData it now shows.
                        mineFunAdapter.homeBean = homeBean
                        requireView().findViewById<RecyclerView>(R.id.rv_new_mine).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rv_model).visibility = View.VISIBLE
                        HomeRvHelper.addHomeItems(homeAllAdapter, homeBean, type, mContext, false)
                    }
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_model).visibility = View.VISIBLE
                    HomeRvHelper.addHomeItems(homeAllAdapter, homeBean, type, mContext, false)
                }
            }
        }
    }

    /**
     * [hideContentViews] hides both content lists.
     */
    fun hideContentViews() {
        requireView().findViewById<RecyclerView>(R.id.rv_new_mine).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_model).visibility = View.GONE
    }

    /**
     * [onDestroy] unregisters from the event hub.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * [onResume] refreshes data if a relevant event requested it while fragment was inactive.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            refreshData(false)
        }
    }

    /**
     * Finishes the refresh when loading ends.
     */
    override fun onLoading(apiType: String, isLoading: Boolean) {
        // Any request that finishes ends the pull-to-refresh animation. One refresh starts up to
        // three requests, so finishRefresh may be called several times.
        if (!isLoading) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
        }
    }

    /**
     * The presenter-style callbacks psShowLoading and psShowErrorMsg are forwarded to the same
     * handlers as the view callbacks.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) = onLoading(apiType, visiable)

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) = onError(apiType, code, msg)

    /**
     * [onError] only logs API errors.
     */
    override fun onError(apiType: String, statusCode: Int, msg: String) {
        // The request type, status code and message are written under TAG. Nothing is shown to the
        // user, and any refresh animation is ended only by onLoading.
        DebugLog.logError(TAG, "接口错误：" + apiType + "  code:" + statusCode + "  msg:" + msg)
    }

    /**
     * [showUserInfo] saves the latest user object and refreshes the profile header.
     */
    override fun showUserInfo(user: UserInfoBean?) {
        // A null user is ignored, so the header keeps the previous userInfo.
        if (user == null) {
            return
        }
        // The user is saved to SharedPrefsUtil before the header is updated.
        SharedPrefsUtil.saveUserInfo(mContext, user)
        this.userInfo = user
        updateUserName()
    }

    /**
     * [updateUserName] updates the profile name / back text depending on login state.
     */
    private fun updateUserName() {
        // TextUtils.isEmpty treats a null or empty token as signed out.
        if (TextUtils.isEmpty(userInfo.token)) {
            // Locale.ROOT makes the upper-casing independent of the device language.
            requireView().findViewById<TextView>(R.id.tv_name).text = getString(R.string.sign_in_register).uppercase(
                Locale.ROOT
            )
            requireView().findViewById<TextView>(R.id.tv_back).text = getString(R.string.sign_in_register).uppercase(
                Locale.ROOT
            )
        } else {
            // An empty userName falls back to the email.
            if (TextUtils.isEmpty(userInfo.userName)) {
                requireView().findViewById<TextView>(R.id.tv_name).text = userInfo.email
            } else {
                requireView().findViewById<TextView>(R.id.tv_name).text = userInfo.userName
            }
            // tv_back always mirrors tv_name, so the faded-in bar shows the same name as the
            // header.
            requireView().findViewById<TextView>(R.id.tv_back).text = requireView().findViewById<TextView>(R.id.tv_name).text
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntTag) {
        // This handler and eventBusResultRefresh both take IntTag, so EventBus gives every IntTag
        // to both and each one checks for its own value. This one updates the header immediately
        // from the cached user and then reloads without the banner.
        if (eTag.value == ETag7000Mine.UPDATE_USERINFO) {
            userInfo = AppRuntimeCache.getInstance().getUserInfo(mContext)
            updateUserName()
            refreshData(false)
        }
    }
}
