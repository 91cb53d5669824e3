/*
 * Shows the home feed in a RecyclerView, with pull-to-refresh, paged load-more and a floating
 * banner. getAllData asks the presenter for region 6 (the floating banner) and region 1 (the upper
 * sections, taken from the cache when present). Results come back through psAPIgetModelVo_V2_0,
 * where a region 1 result chains a request for region 2 pages. The scroll listener keeps a running
 * offset in mAllDy, which the back-to-top event handler also reads and resets. EventBus is
 * registered in bindEvent and unregistered in onDestroy.
 */
package com.valrenor.shopsave.fragment.home.pageone

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.adapter.home.HomeAllRvAdapter
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.HomeAllModelBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0IF
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0Persenter
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.eventbus.ETag7000Mine
import com.valrenor.shopsave.utils.eventbus.ETag7400Event
import com.valrenor.shopsave.utils.eventbus.ETag8100Refresh
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.OnSingleClickListener
import com.valrenor.shopsave.utils.help.cache.AppDataCache
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.ResourceStatisticsHelp
import com.valrenor.shopsave.utils.others.AppManager
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils

import kotlinx.android.synthetic.main.fm_home2_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Home2NewFragment() : BaseFragment(), BaseRvAdapter.OnRvLoadingListener,
    OnSingleClickListener, GetModelVo_V2_0IF.View {

    private lateinit var mHomeAllRvAdapter: HomeAllRvAdapter
    private lateinit var mGetModelVo_V2_0Persenter: GetModelVo_V2_0Persenter

    /**
     * Set by the 8100 event and consumed in onResume, so the reload runs only when the fragment is
     * shown again.
     */
    private var mNeedRefresh: Boolean = false

    companion object{
        fun getInstance():Home2NewFragment{
            return Home2NewFragment()
        }
    }
    /**
     * Running sum of scroll dy since the last reset; it is reset when region 1 loads, when
     * scrolling stops at the top and on a jump to top.
     */
    private var mAllDy: Int = 0
    /**
     * The offset saved when a 7401 event jumps to the top, so a later 7401 can scroll back down by
     * it.
     */
    private var mLastRvAnchor: Int = 0
    private var tabIconStatus: Int = 0   //tab的切换按钮 0首页，1回到顶部

    /**
     * Next region 2 page to request; reset to 1 on refresh and incremented after every region 2
     * result.
     */
    private var mPageNum: Int = 1
    private val mPageSize: Int = 3

    /**
     * The presenter and adapter must exist before bindEvent uses them. The background stays hidden
     * until a region 1 result makes it visible.
     */
    override fun initialization(bundle: Bundle?) {
        mGetModelVo_V2_0Persenter = GetModelVo_V2_0Persenter(mContext, this)
        mHomeAllRvAdapter = HomeAllRvAdapter(mContext)
        HomeRvHelp.setRvLayoutManager(rv, mHomeAllRvAdapter)
        iv_home_scroll_bg.visibility = View.INVISIBLE
    }

    override fun bindEvent() {
        //请求接口 获取首页
        getAllData()

        EventBus.getDefault().register(this)

        srfl.setEnableRefresh(true)
        // Load-more stays off until a non-empty region 2 page arrives.
        srfl.setEnableLoadMore(false)//禁止上拉加载更多
        srfl.setOnLoadMoreListener {
            mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(
                2,
                mPageNum, mPageSize
            )
        }
        // Refresh reloads region 1 from the network (page 1, size 20), skipping the cache and the
        // region 6 request.
        srfl.setOnRefreshListener {
            srfl.setEnableLoadMore(false)//禁止上拉加载更多
            mPageNum = 1
            getAllData(false)
        }
        mHomeAllRvAdapter.setOnHomeAllListener(object :
            HomeAllRvAdapter.OnHomeAllListener {
            override fun error(msg: String) {
                showToast(msg)
            }
        })

        // 50dp in pixels; it is both the slide-out distance of the floating view and, times 5, the
        // maximum upward shift of the background.
        val targetF = DensityUtil.dp2px(mContext, 50f)

        // One animator is reused for both directions; setFloatValues replaces its range before
        // each start.
        val animator = ObjectAnimator
            .ofFloat(rl_suspension, "translationX", rl_suspension.translationX, targetF)
        animator.repeatCount = 0
        animator.setDuration(220)

        // One screen height is the threshold for switching the tab icon to back-to-top.
        val dyChange = SizeUtils.getScreenHeight(mContext)

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                ResourceStatisticsHelp.setRv(0, recyclerView, dx, dy)

                // With a screen height of 2000 px, mAllDy reaching 2001 posts 7402 with 1 once;
                // the tabIconStatus check stops repeat posts until it drops back and 0 is posted.
                mAllDy += dy
                if (mAllDy > dyChange) {
                    if (tabIconStatus != 1) {
                        tabIconStatus = 1
                        EventBus.getDefault().post(ETag7400Event(7402, 1))
                    }
                } else {
                    if (tabIconStatus != 0) {
                        tabIconStatus = 0
                        EventBus.getDefault().post(ETag7400Event(7402, 0))
                    }
                }
                // The background moves up with the content until the cap; with targetF = 150 px it
                // stops at -750.
                if (mAllDy < (targetF * 5f)) {
                    iv_home_scroll_bg.translationY = -mAllDy.toFloat()
                } else {
                    iv_home_scroll_bg.translationY = -(targetF * 5f)
                }
                // A running animation is not restarted, and moves of 20 px or less are ignored so
                // small jitter does not toggle the view.
                if (rl_suspension.visibility == View.VISIBLE && !animator.isRunning) {
                    /*
                 * 正数 向下滚动 隐藏
                 *否则向上 显示
                 * */
                    if (Math.abs(dy) <= 20) {
                        return
                    }
                    // A negative dy slides the view back to 0 at full alpha; a positive dy slides
                    // it out by targetF at half alpha. It returns early if the view is already at
                    // the target.
                    if (dy < 0) {
                        if (rl_suspension.translationX == 0f) {
                            return
                        }
                        animator.setFloatValues(rl_suspension.translationX, 0f)
                        rl_suspension.alpha = 1f
                        animator.start()
                    } else {
                        if (rl_suspension.translationX == targetF) {
                            return
                        }
                        animator.setFloatValues(rl_suspension.translationX, targetF)
                        rl_suspension.alpha = 0.5f
                        animator.start()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止
                    // 已回到顶部时重置滚动距离和背景位置
                    if (!rv.canScrollVertically(
                            -1
                        )
                    ) {
                        mAllDy = 0
                        iv_home_scroll_bg.translationY = 0f
                    }
                }
            }
        })
    }

    /**
     * The first load asks for region 6 and for region 1, rendering cached region 1 records
     * directly when present. Other loads ask only for region 1 page 1 with size 20.
     */
    private fun getAllData(isFirst: Boolean = true) {
        if (isFirst) {
            mPageNum = 1
            //特殊处理
            mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(
                6
            )
            val cache = AppDataCache.getInstance()
            if (cache.getHomeModel(mContext) == null) {
                mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(
                    1
                )
            } else {
                // needStoreSP is false because this data came from the cache itself.
                psAPIgetModelVo_V2_0(cache.getHomeModel(mContext)?.records, 1, false)
            }
        } else {
            mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(
                1,
                1, 20
            )
        }
    }

    override fun onCreateView() {

    }

    override fun onLazyLoad() {

    }

    override fun onSingleClick(v: View) {

    }

    override fun onResume() {
        super.onResume()
        // The adapter receives 0 on resume and 1 on pause.
        mHomeAllRvAdapter.changeAutoViewStatus(0)
        if (mNeedRefresh) {
            mNeedRefresh = false
            mPageNum = 1
            getAllData(false)
        }
    }

    override fun onPause() {
        super.onPause()
        mHomeAllRvAdapter.changeAutoViewStatus(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setLayout(): Int {
        return R.layout.fm_home2_new
    }

    override fun psAPIgetModelVo_V2_0(
        dataList: MutableList<HomeBean>?,
        regionType: Int, needStoreSP: Boolean
    ) {
        // regionType picks the screen area that the returned list fills.
        when (regionType) {
            1 -> {
                // Region 1 replaces the upper content, so scroll state, background offset and
                // adapter items are all reset before rendering.
                rv.stopScroll()
                rv.scrollToPosition(0)
                mAllDy = 0
                iv_home_scroll_bg.translationY = 0f
                mHomeAllRvAdapter.clearAll()
                dataList?.forEach {
                    Jlog.i(TAG, "上半部分showType:" + it.homeModelVo?.showType)
                    HomeRvHelp.renderingRvLayout(
                        mHomeAllRvAdapter,
                        it,
                        regionType,
                        mContext,
                        false
                    )
                }
                // Only results with needStoreSP true are written to AppDataCache.
                if (needStoreSP) {
                    AppDataCache.getInstance().setHomeData(
                        mContext, homeModel = HomeAllModelBean(
                            records = dataList
                        )
                    )
                }

                // The region 2 request is chained here, so lower pages are loaded only after
                // region 1 has been rendered.
                mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(
                    2,
                    mPageNum,
                    mPageSize
                )
                iv_home_scroll_bg.visibility = View.VISIBLE
            }
            6 -> {
                // Only the first content entry of the first item is used; any empty or null level
                // hides the floating view.
                if (dataList.isNullOrEmpty()) {
                    rl_suspension.visibility = View.GONE
                    return
                }
                val homeModelVo = dataList[0].homeModelVo
                if (homeModelVo == null) {
                    rl_suspension.visibility = View.GONE
                    return
                }
                val contentData = homeModelVo.contentData
                if (contentData.isNullOrEmpty()) {
                    rl_suspension.visibility = View.GONE
                    return
                }
                val data = contentData[0]
                rl_suspension.visibility = View.VISIBLE
                // Listeners are reassigned on every region 6 result, and the jump and the exposure
                // record use the same ExposureBean values.
                iv_suspension_close.setSingleClickListener {
                    rl_suspension.visibility = View.GONE
                }
                Glide.with(mContext).load(data.img).into(iv_suspension)
                iv_suspension.setSingleClickListener {
                    JumpHelp.go(
                        data.jump, mContext,
                        exposureBean = ExposureBean(
                            "home_float", -1,
                            data.id, -1,
                            6,
                            homeModelVo.layoutId,
                            homeModelVo.modelType
                        )
                    )
                }
                ResourceStatisticsHelp.setExposureData(
                    ExposureBean(
                        "home_float", -1,
                        data.id, -1,
                        6,
                        homeModelVo.layoutId,
                        homeModelVo.modelType
                    )
                )
            }
            2 -> {
                //是否加载更多
                srfl.setEnableLoadMore(!dataList.isNullOrEmpty())
                dataList?.forEach {
                    Jlog.i(TAG, "下部分showType:" + it.homeModelVo?.showType)
                    HomeRvHelp.renderingRvLayout(mHomeAllRvAdapter, it, regionType, mContext, true)
                }
                // The page number advances even when the page was empty.
                mPageNum++
                if (!AppManager.instance()
                        .getFirstActivityHasRepeat(MainActivity::class.java)
                ) {
                    // The adapter status is set to 1 when AppManager's check on MainActivity
                    // returns false.
                    mHomeAllRvAdapter.changeAutoViewStatus(1)
                }
            }
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Nothing happens when visiable is true. On false, both indicators are finished, since
        // either a refresh or a load-more may be active.
        if (!visiable) {
            srfl.finishRefresh()
            srfl.finishLoadMore()
            showLoadingDialog(false)
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        Jlog.e(TAG, "apiType:${apiType}  code" + code + "  msg:" + msg)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun eventBusResult(eTag: ETag7000Mine) {
        when (eTag.tag1) {
            // 7001 reloads with isFirst true, so region 6 is requested again and region 1 is read
            // from the cache if present.
            7001 -> {
                //重新请求接口
                getAllData()
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun eventBusResult(eTag: ETag7400Event) {
        when (eTag.tag1) {
            7401 -> {
                // When the icon shows the home state, a saved anchor scrolls the list back down.
                // Otherwise the current offset is saved and the list jumps to position 0.
                if (tabIconStatus == 0) {
                    if (mLastRvAnchor != 0) {
                        rv.scrollBy(0, mLastRvAnchor)
                    }
                } else {
                    rv.stopScroll()
                    mLastRvAnchor = mAllDy
                    mAllDy = 0
                    rv.scrollToPosition(0)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun eventBusResult(eTag: ETag8100Refresh) {
        when (eTag.tag1) {
            // The reload is deferred: it only sets the flag, and onResume does the work.
            8100 -> {
                Jlog.i("刷新了首页")
                mNeedRefresh = true
            }
        }
    }

}
