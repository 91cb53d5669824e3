/*
 * Builds a home feed in a RecyclerView inside a refresh layout, filled by HomeModelPresenter
 * through the onHomeModels callback, which sorts each response by region type. A first-page load
 * asks for the floating banner (6) and the top section (1), showing cached top data at once when
 * there is any. Top data that arrives with isFromServer true is saved to the cache and then
 * triggers paged loads of the lower waterfall section (2), with pageNum shared between the request
 * and the response. EventBus events only set needRefresh, which onResume acts on. A scroll
 * listener tracks a running pixel offset that drives the back-to-top events and slides the
 * floating view.
 */
package home

import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import adapter.base.BaseFragment
import adapter.base.BaseListAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.activity.stack.ActivityStack
import app.config.HomeDataCache
import app.event.IntObjectTag2
import app.event.IntTag
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import app.intl.JumpHelper
import app.intl.OnSingleClickListener
import app.log.DebugLog
import analytics.ExposureReporter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.bean.HomeAllModelBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import app.display.DensityUtil
import com.valrenor.shopsave.utils.help.click
import com.valrenor.shopsave.utils.eventbus.ETag7000Mine
import com.valrenor.shopsave.utils.eventbus.ETag7400Event
import com.valrenor.shopsave.utils.eventbus.ETag8100Refresh
import kotlinx.android.synthetic.main.activity_home.*
import presenter.HomeModelPresenter
import presenter.HomeView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home feed fragment that also serves as the presenter's HomeView; initData(savedInstanceState)
 * must run before initView, because initView uses the lateinit presenter and adapter right away.
 */
class HomeAllFragment : BaseFragment(), BaseListAdapter.ResultListener, OnSingleClickListener, HomeView {


    companion object {
         const val ZERO_OFFSET = 0 // 列表滑动到顶部

    }

    /**
     * Sum of every dy seen by onScrolled since the last reset, so it holds the pixel distance from
     * the top and is only as accurate as that sum.
     */
    private var scrollOffset: Int = ZERO_OFFSET // 记录列表滑动位置
    /**
     * Offset kept by a tab-0 click that jumped to the top, so that a second click can scroll back
     * by the same amount.
     */
    private var savedScrollOffset: Int = ZERO_OFFSET // 保存列表滑动位置
    private var scrollState: Int = 0 // 列表滚动状态 0:未超过阈值 1:已超过阈值

    lateinit var homePresenter:HomeModelPresenter
    lateinit var homeAdapter: HomeAdapter
    /**
     * Set by EventBus events and used up in onResume, so a refresh waits until the page is visible
     * again.
     */
    private var needRefresh: Boolean = false
    /**
     * Next waterfall page to request; it is reset to 1 on first loads and increased after each
     * region 2 response.
     */
    var pageNum = 1
    val pageSize = 3

    /**
     * isFirst true为第一页 false不是第一页(上拉加载)
     */
    fun loadHomeData(isFirst: Boolean) {
        DebugLog.logInfo(TAG, "上半部分获取数据,isFirst:$isFirst")

        // Load-more stays off until a region 2 response turns it back on, which stops a second
        // page request while a first load is still in flight.
        this.srfl.setEnableLoadMore(false)
        if (isFirst) {
            pageNum = 1
            // The floating banner is requested on every first-page load, separately from the top
            // section.
            homePresenter.getHomeModels(6)
            val cache = HomeDataCache.getInstance()
            // 检查是否有缓存数据，有的话先展示
            if (cache.loadHomeModel(mContext) == null) {
                DebugLog.logInfo(TAG, "上半部分无缓存拉取数据")
                homePresenter.getHomeModels(1)
            } else {
                // Cached records are passed with isFromServer false, so onHomeModels shows them
                // and then asks the server for fresh top data.
                onHomeModels(cache.loadHomeModel(mContext)?.records?.toMutableList(), 1, false)
            }
        } else {
            // pageNum already points past the last page received, because onHomeModels increments
            // it.
            homePresenter.getHomeModels(2, pageNum, pageSize)
        }
    }

    /**
     * 首页数据返回展示
     * regionType 1:上半部分数据 2:下半部分数据 6:上漂浮
     */
    override fun onHomeModels(list: MutableList<HomeBean>?, regionType: Int, isFromServer: Boolean) {
        DebugLog.logInfo(TAG, "获取到首页数据,regionType:$regionType" + " mPageNum:" + pageNum)
        when (regionType) {
            1 -> {
                // 上半部分数据
                this.rv.stopScroll()
                this.rv.scrollToPosition(0)
                scrollOffset = ZERO_OFFSET
                // 清除数据才能添加数据
                homeAdapter.clearItems()
                list?.forEach {
                    HomeRvHelper.addHomeItems(homeAdapter, it, regionType, mContext, false)
                }

                // isFromServer为true，不是使用缓存数据，是服务器最新数据
                if (!isFromServer) {
                    DebugLog.logInfo(TAG, "上半部分使用缓存并且重新拉取")
                    // Cached data is shown first and this request replaces it; with isFromServer
                    // true the same branch then moves on to the cache save and the waterfall load.
                    homePresenter.getHomeModels(1, 1, 20)
                } else {
                    // Only server data is written to the cache, and the first waterfall page is
                    // requested only after it.
                    DebugLog.logInfo(TAG, "上半部分加入缓存中")
                    // 加入首页缓存中
                    HomeDataCache.getInstance().saveCache(mContext, homeModel = HomeAllModelBean(records = list))
                    // 拉下半部分数据
                    homePresenter.getHomeModels(2, pageNum, pageSize)

                }
            }
            2 -> {

                // Only the first waterfall page adds the section title item, so later pages append
                // below the existing ones.
                if (pageNum == 1) {
                    // 展示瀑布流title
                    homeAdapter.addItem(HomeBean(67))
                }

                // An empty or null page turns load-more off; for example, page 3 returning no
                // items leaves the user unable to pull for page 4.
                this.srfl.setEnableLoadMore(!(list == null || list.isEmpty()))
                list?.forEach {
                    HomeRvHelper.addHomeItems(homeAdapter, it, regionType, mContext, true, true)
                }
                // Advances even on an empty page; after page 1 arrives, pageNum is 2, and the next
                // loadHomeData(false) asks for page 2 with pageSize 3.
                pageNum++

                if (!ActivityStack.getInstance().isActivityAt(MainActivity::class.java, 0)) {
                    // 不是主页面 需要暂停播放视频
                    homeAdapter.setPlaybackActive(1)
                }
            }
            6 -> {
                // 上漂浮
                if (list == null || list.isEmpty()) {
                    // 隐藏漂浮
                    this.rl_suspension.visibility = View.GONE
                } else {
                    // Only the first record's first content item is shown; a missing module or
                    // empty content hides the banner instead.
                    val moduleBean = list.get(0).homeModelVo
                    if (moduleBean == null) {
                        this.rl_suspension.visibility = View.GONE
                        return
                    }
                    val beans = moduleBean.contentData
                    if (beans == null || beans.isEmpty()) {
                        // 隐藏漂浮
                        this.rl_suspension.visibility = View.GONE
                        return
                    }
                    val bean = beans[0]
                    this.rl_suspension.visibility = View.VISIBLE
                    // The listeners are set again on each banner response, and each call replaces
                    // the previous one.
                    this.iv_suspension_close.click {
                        // 隐藏漂浮
                        this.rl_suspension.visibility = View.GONE
                    }

                    Glide.with(mContext).load(bean.img).into(this.iv_suspension)
                    // 跳转
                    this.iv_suspension.click {
                        // The click passes the same ExposureBean values as the exposure record
                        // below, so the click and the impression share one key.
                        JumpHelper.jump(bean.jump, mContext, exposureBean = ExposureBean("home_float", -1, bean.id, -1, 6, moduleBean.layoutId, moduleBean.modelType))
                    }

                    // 曝光事件
                    ExposureReporter.recordExposureEvent(ExposureBean("home_float", -1, bean.id, -1, 6, moduleBean.layoutId, moduleBean.modelType))

                }
            }
        }
    }

    /**
     * 刷新首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntTag) {
        // The flag is only set here; the actual reload happens in onResume, so a hidden page is
        // not reloaded.
        when (eTag.value) {
            // 更新用户信息
            ETag7000Mine.UPDATE_USERINFO -> {
                DebugLog.logInfo(TAG, "UPDATE_USERINFO 刷新首页")
                needRefresh = true
            }
        }
    }

    //tab置顶事件回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectTag2) {
        when (eTag.value) {
            ETag7400Event.CLICK_TAB_0 -> {
                // scrollState is 1 once the offset is past one screen height; for example, after
                // scrolling 2500 px on a 2000 px screen, a click keeps 2500 and jumps to the top,
                // and the next click, while the state is 0, scrolls back down by 2500.
                when (scrollState) {
                    // 已经在顶部，还原之前位置
                    0 -> {
                        if (savedScrollOffset != ZERO_OFFSET) {
                            // scrollBy restores by pixels, which lands on the old spot only if
                            // item heights have not changed since the offset was saved.
                            rv.scrollBy(ZERO_OFFSET, savedScrollOffset)
                        }
                    }
                    // 记录当前位置并回到顶部
                    else -> {
                        rv.stopScroll()
                        // The offset is saved before it is zeroed, because the scroll to position
                        // 0 fires no onScrolled deltas that would bring it back to zero.
                        savedScrollOffset = scrollOffset
                        scrollOffset = ZERO_OFFSET
                        rv.scrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * 前台刷新首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultRefresh(eTag: IntTag) {
        when (eTag.value) {
            // 前台刷新首页
            ETag8100Refresh.DEAL_REFRESH_HOME -> {
                DebugLog.logInfo(TAG, "DEAL_REFRESH_HOME 刷新了首页")
                needRefresh = true
            }
        }
    }

    /**
     * This overload takes no arguments and has an empty body.
     */
    fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }


    override fun initView() {
        loadHomeData(true)
        // Registration here is matched by unregister in onDestroy.
        EventBus.getDefault().register(this)
        this.srfl.setEnableRefresh(true)
        this.srfl.setEnableLoadMore(false)
        // 下拉刷新
        this.srfl.setOnRefreshListener(OnRefreshListener {
            loadHomeData(true)
        })

        // 上拉加载
        this.srfl.setOnLoadMoreListener(OnLoadMoreListener {
            loadHomeData(false)
        })

        homeAdapter.listener = object : HomeAdapter.OnItemListener {
            override fun onResult(msg: String) {
                showToast(msg)
            }
        }
        // 漂浮动画
        val hiddenOffsetX: Float = DensityUtil.dp2px(mContext, 50f).toFloat()
        // One animator is reused for both directions; onScrolled resets its start and end values
        // before each run.
        val animator = ObjectAnimator.ofFloat(this.rl_suspension, "translationX", this.rl_suspension.translationX, hiddenOffsetX)
        animator.repeatCount = 0
        animator.duration = 220
        // A screen height in pixels is the threshold at which the back-to-top state changes.
        val screenHeight = mContext.resources.displayMetrics.heightPixels
        this.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The offset is reset when scrolling stops at the very top, which clears any drift
                // in the summed deltas.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(-1)) {
                    this@HomeAllFragment.scrollOffset = ZERO_OFFSET
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 调用曝光上报
                ExposureReporter.scanVisibleItems(0, recyclerView)
                // dy is positive when content moves up, so scrolling down the list increases the
                // offset and scrolling back decreases it.
                scrollOffset += dy
                // 列表下滑超过阈值，回到顶部按钮显示，发送通知
                if (scrollOffset > screenHeight) {
                    // Events are posted only when the state flips, not on every scroll frame.
                    if (scrollState != 1) {
                        scrollState = 1
                        // 发送通知显示置顶按钮
                        EventBus.getDefault().post(IntObjectTag2(ETag7400Event.RV_SCROLL_CHANGE, 1))
                    }
                } else {
                    if (scrollState != 0) {
                        scrollState = 0
                        // 发送通知消失置顶按钮
                        EventBus.getDefault().post(IntObjectTag2(ETag7400Event.RV_SCROLL_CHANGE, 0))
                    }
                }

                // 漂浮 滑动向左隐藏
                if (this@HomeAllFragment.rl_suspension.visibility == View.VISIBLE && !animator.isRunning && Math.abs(dy) > 20) {
                    // Small deltas (20 px or less) and scrolls during a running animation are
                    // ignored, so the banner does not jitter; negative dy brings the banner back
                    // in.
                    if (dy < 0) {
                        // 上滑
                        if(this@HomeAllFragment.rl_suspension.translationX == 0F) {
                            // The banner is already fully in place, so no animation starts.
                            return
                        }
                        animator.setFloatValues(this@HomeAllFragment.rl_suspension.translationX, 0f)
                        this@HomeAllFragment.rl_suspension.alpha = 1f
                        animator.start()
                    } else {
                        // 下滑
                        if(this@HomeAllFragment.rl_suspension.translationX == hiddenOffsetX) {
                            return
                        }
                        animator.setFloatValues(
                            this@HomeAllFragment.rl_suspension.translationX,
                            hiddenOffsetX
                        )
                        // The banner is half transparent while slid aside, and fully opaque after
                        // it returns.
                        this@HomeAllFragment.rl_suspension.alpha = 0.5f
                        animator.start()
                    }
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        homePresenter = HomeModelPresenter(mContext, this)
        homeAdapter = HomeAdapter(mContext)
        HomeRvHelper.setupStaggeredGrid(this.rv, homeAdapter, 8f, 10f)
    }

    /**
     * Indicators close only when isLoading is false, so progress updates that are still in flight
     * leave them running.
     */
    override fun onRequestSucceeded(apiType: String, isLoading: Boolean) {
        // The refresh and load-more indicators are finished once loading has ended.
        if (!isLoading) {
            this.srfl?.finishRefresh()
            this.srfl?.finishLoadMore()
            setProgressVisible(false)
        }
    }

    /**
     * Loading callbacks use the same path as success, so either one ends the spinners.
     */
    override fun onLoading(apiType: String, isLoading: Boolean) = onRequestSucceeded(apiType, isLoading)

    override fun onError(apiType: String, code: Int, msg: String) = onRequestFailed(apiType, code, msg)

    override fun onRequestFailed(apiType: String, code: Int, msg: String) {
        // Failures are only logged; the refresh indicators are closed only once onLoading or
        // onRequestSucceeded reports that loading has ended.
        DebugLog.logError(TAG, "apiType:" + apiType + "  code" + code + "  msg:" + msg)
    }


    override fun onSingleClick(v: View) {

    }

    override fun initListeners() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in initView, so the bus stops delivering to
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this)
    }


    /**
     * 页面隐藏
     */
    override fun onPause() {
        super.onPause()
        //暂停视频播放
        homeAdapter.setPlaybackActive(1)
    }

    /**
     * 页面显示
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // The flag is cleared before the reload, so a later resume does not reload again
            // unless a new event sets it.
            needRefresh = false
            // needRefresh为true 根据isFirst刷新页面
            pageNum = 1
            loadHomeData(true)
        }
        // Runs on every resume whether or not a reload happened, and passes 0 in place of the 1
        // used on pause.
        homeAdapter.setPlaybackActive(0)
    }


}
