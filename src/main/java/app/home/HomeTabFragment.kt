/*
 * Hosts the home screen's top tabs in a TabLayout bound to a ViewPager, plus a Lottie icon and a
 * search button. loadData first takes tabs from the in-memory HomeDataCache, then from JSON saved
 * in SharedPreferences, and only when both are missing or empty asks HomeTabPresenter to fetch
 * them. The presenter reports back through the ApiCallback methods onHomeTabs and onError, and
 * onHomeTabs rebuilds the tabs, pager listener and adapter on each call. The fragment stays
 * registered on EventBus from initData until onDestroy so it can react to tab-click events.
 */
package app.home

import org.greenrobot.eventbus.EventBus
import analytics.EventLogger
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import adapter.base.BaseFragment

import app.category.ProductCategoryFragment
import app.intl.OnSingleClickListener
import com.airbnb.lottie.LottieAnimationView
import com.valrenor.shopsave.DEAL_FM_REGION_MAIN
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.valrenor.shopsave.bean.HomeTabBean
import com.valrenor.shopsave.utils.eventbus.ETag7400Event
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import app.config.HomeDataCache
import app.deals.list.HomeFragment
import deeplink.H5DomainHolder
import app.dispatch.TaskDispatcher
import app.event.IntObjectTag2
import home.HomeAllFragment
import app.log.DebugLog
import app.network.GsonProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import presenter.ApiCallback
import presenter.HomeTabPresenter
import app.store.AlderelStoreFragment
import app.click.DelayedUiTask
import unnamed.SharedPrefsUtil

/**
 * des:首页Tabs的容器
 */
class HomeTabFragment : BaseFragment(), View.OnClickListener,OnSingleClickListener, ApiCallback {

    /**
     * Created in initData; loadData calls it when no cached tabs exist, so initData has to run
     * first.
     */
    lateinit var mHomeTabPersenter: HomeTabPresenter

    override fun initView() {
        requireView().findViewById<LottieAnimationView>(R.id.lottie_activity).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)

        //错误页的点击处理
        requireView().findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener(TaskDispatcher(this))

        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        }

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tbl)

        //监听列表中还没有时才加入
        tabLayout.addOnTabSelectedListener(listener)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_tab_new
    }

    override fun initData(savedInstanceState: Bundle?) {

        //注册事件订阅
        EventBus.getDefault().register(this)

        mHomeTabPersenter = HomeTabPresenter(mContext, this)
    }

    override fun onLoading(apiType: String, isLoading: Boolean) {
        when (apiType) {
            "app/home/tab" -> {

            }
        }
    }

    /**
     * Every failure is logged first; only the tab request replaces the page with the error view,
     * while failures of any other apiType are shown as a toast.
     */
    override fun onError(apiType: String, code: Int, msg: String) {
        DebugLog.logError(TAG ,"apiType:$apiType" +"  code${code}"+"  msg:$msg")
        when (apiType) {
            "app/home/tab" -> {
                //显示错误页
                requireView().findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
            }
            else -> {
                showToast(msg)
            }
        }
    }

    /**
     * 收到 7400 且附带 0 的事件时回到第一个Tab，已在第一个Tab则发出 7401 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag2) {
        if (eTag.value == ETag7400Event.CLICK_TAB && eTag.payload == 0) {
            if (requireView().findViewById<ViewPager>(R.id.vp).getCurrentItem() != 0) {
                //切换到第一个
                requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(0)
            } else {
                EventBus.getDefault().post(IntObjectTag2(ETag7400Event.CLICK_TAB_0, 0))
            }
        }
    }

    /**
     * 加载首页Tabs完成
     */
    override fun onHomeTabs(tabList: MutableList<HomeTabBean>?, firstLoad: Boolean) {

        // The loading frame is hidden before the empty check, so a null or empty list leaves a
        // page with no tabs and no error view.
        requireView().findViewById<LoadingFrameLayout2>(R.id.lfl).hide()

        val data = tabList

        if (data == null || (data.isEmpty())) {
            requireView().findViewById<TabLayout>(R.id.tbl).removeAllTabs()
            return
        }

        // loadData passes false when the tabs came from a cache, so cached tabs are not saved
        // again; only calls with firstLoad true persist the list.
        if (firstLoad) {
            //缓存tabs数据
            HomeDataCache.getInstance().saveCache(
                mContext,
                tabs = data
            )
        }

        requireView().findViewById<TabLayout>(R.id.tbl).removeAllTabs()

        //如果加载的tab数量不超过 3 个，则不使用滚动模式
        val size = data.size
        // For example 3 tabs use MODE_FIXED and share the width, while 4 or more switch to
        // MODE_AUTO, which can scroll.
        if (size <= 3) {
            requireView().findViewById<TabLayout>(R.id.tbl).setTabMode(TabLayout.MODE_FIXED)
        } else {
            requireView().findViewById<TabLayout>(R.id.tbl).setTabMode(TabLayout.MODE_AUTO)
        }

        // Listeners are cleared first because onHomeTabs can run more than once, and each run adds
        // a new listener capturing its own data list.
        requireView().findViewById<ViewPager>(R.id.vp).clearOnPageChangeListeners()
        // Uses the full list size, so every page the adapter holds stays alive off screen, even
        // when the adapter is capped at 20 pages.
        requireView().findViewById<ViewPager>(R.id.vp).setOffscreenPageLimit(data.size)
        requireView().findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                //滑动到了哪个分类，页面打点
                val homeTabBean = data[position]
                EventLogger.instance.logEvent(
                    mContext, "home_top_tab_click", mapOf(
                        "vS1" to homeTabBean.name,
                        "vL1" to homeTabBean.type,
                        "vL2" to homeTabBean.categoryIds
                    )
                )
            }
        })

        //超过20个tab时只显示前20个
        var adapter : HomeTabPagerAdapter? = null
        // For example 25 tabs give subList(0, 20), a 20-page adapter backed by the first 20
        // entries of data.
        adapter = if (data.size > 20) {
            HomeTabPagerAdapter (childFragmentManager, mContext, data.subList(0, 20))
        } else {
            HomeTabPagerAdapter (childFragmentManager, mContext, data)
        }

        requireView().findViewById<ViewPager>(R.id.vp).setAdapter(adapter)
        // setupWithViewPager fills the TabLayout from the adapter's page titles, so the tab labels
        // come from HomeTabBean.name.
        requireView().findViewById<TabLayout>(R.id.tbl)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vp))
    }

    override fun onClick(v: View?) {
        // Routes the click through the OnSingleClickListener interface's own onClick; the handling
        // for both views is in onSingleClick.
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_activity).pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_activity).resumeAnimation()
    }

    fun onPageVisible() {
    }

    override fun onSingleClick(v: View) {
        // Views are matched by looking them up again in the fragment's view; the Lottie icon opens
        // an H5 page whose URL is built by H5DomainHolder and logs an event, and the search icon
        // opens HomeSearchActivity.
        if (v == requireView().findViewById<LottieAnimationView>(R.id.lottie_activity)) {
            val url = H5DomainHolder.getInstance().buildH5Url("/h5/holinActivityHome")
            ShowH5Activity.startShowH5(
                mContext,
                "", url, url,
                "", false
            )
            EventLogger.instance.logEvent(
                mContext, "home_icon_left_top", mapOf("vL1" to 2)
            )
        } else if (v == requireView().findViewById<ImageView>(R.id.iv_search)) {
            HomeSearchActivity.start(mContext)
            EventLogger.instance.logEvent(
                mContext, "search_page_home")
        }
    }

    override fun loadData() {

        val homeDataCache = HomeDataCache.getInstance()
        var cachedTabs = homeDataCache.homeTabs

        // 如果缓存是空的，就去尝试先从SP缓存中加载
        if (cachedTabs == null) {
            val tabJson = SharedPrefsUtil.getString(
                mContext,
                "cache_hometabbean",
            )
            if (!TextUtils.isEmpty(tabJson)) {

                // The TypeToken keeps the generic list type so Gson builds a MutableList of
                // HomeTabBean instead of raw maps.
                val tabListType =
                    object : TypeToken<MutableList<HomeTabBean>?>() {
                    }.type

                DebugLog.logInfo(
                    "API数据缓存 HomeDataCache",
                    "从SP 中读取首页顶部tab数据"
                )

                // The parsed list is stored back into the in-memory cache, so later calls skip the
                // SharedPreferences read.
                homeDataCache.homeTabs = GsonProvider.INSTANCE.fromJson(tabJson, tabListType)
                cachedTabs = homeDataCache.homeTabs
            }
        }

        // A list that parsed to empty is treated like no cache and triggers a network request;
        // otherwise the cached tabs are shown with firstLoad false.
        if (cachedTabs == null || (cachedTabs.isEmpty())) {
            mHomeTabPersenter.getHomeTabs(1, true)
        } else {
            onHomeTabs(cachedTabs, false)
        }

        // DelayedUiTask is posted to the bar's view, so it runs later on the main thread rather
        // than inside loadData.
        requireView().findViewById<LinearLayout>(R.id.ll_bar).post(DelayedUiTask(this))
    }

    /**
     * 首页TabsPager适配器
     */
    class HomeTabPagerAdapter(
        fm: FragmentManager,
        context: Context,
        val dataList: List<HomeTabBean>
    ) : FragmentPagerAdapter(fm, 1) { // 1：只有当前页面会执行到 onResume
        override fun getCount(): Int {
            return dataList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return dataList.get(position).name
        }

        /**
         * Type 1 and type 5 use two different classes both named HomeAllFragment, the second from
         * app.cart2; type 5 and any unlisted type pass categoryIds as a Long under the key id. For
         * example a tab with type 4 becomes a ProductCategoryFragment with that id.
         */
        override fun getItem(position: Int): Fragment {
            //根据首页tab的type类型切换首页展示形式
            val tab = dataList[position]

            var type = tab.type
            return when (type) {
                1 ->
                            HomeAllFragment()

                2 -> HomeFragment.newInstance(
                            DEAL_FM_REGION_MAIN
                        )

                3 -> AlderelStoreFragment.newInstance(0L, 1, 2)

                5->app.cart2.HomeAllFragment().apply {
                    arguments = Bundle().apply {
                        putLong("id", (tab.categoryIds))
                    }
                }
                else -> {
                    ProductCategoryFragment().apply {
                        arguments = Bundle().apply {
                            putLong("id", (tab.categoryIds))
                        }
                    }
                }
            }
        }
    }

}
