/*
 * Shows a home feed in a staggered grid that loads in two stages: a type 51 request fills the
 * upper part, and its response chains type 52 requests that add the paged lower part, with both
 * responses arriving through onHomeModels. The fields page and needRefresh are the shared state.
 * EventBus events set needRefresh, and the next onResume resets page to 1 and restarts from the
 * type 51 stage. EventBus registration in initData is paired with unregistration in onDestroy, and
 * onPause and onResume switch the adapter's playback flag.
 */
package app.cart2

import adapter.base.BaseFragment
import adapter.base.CallbackDispatcher
import analytics.ExposureReporter
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.activity.stack.ActivityStack
import app.event.IntTag
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import app.log.DebugLog
import com.valrenor.shopsave.R
import com.valrenor.shopsave.utils.eventbus.ETag7000Mine
import com.valrenor.shopsave.utils.eventbus.ETag8100Refresh
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.bean.HomeBean
import kotlinx.android.synthetic.main.fragment_home_all.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import presenter.HomeModelPresenter
import presenter.HomeView

class HomeAllFragment : BaseFragment(), HomeView {
    /**
     * Read from the "id" argument (0 when absent), sent with every request, and passed as an Int
     * region type when items are added.
     */
    var homeId: Long = 0
    /**
     * Used only for type 52 pages; the type 51 request asks for 20.
     */
    val pageSize = 3

    var needRefresh = false
    override fun getLayoutId(): Int
        = R.layout.fragment_home_all

    lateinit var modelVoPresenter: HomeModelPresenter
    lateinit var homeAllAdapter: HomeAdapter
    /**
     * Next type 52 page. It is incremented after each type 52 response, even an empty one, and
     * reset to 1 only in onResume.
     */
    var page = 1;

    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            homeId = bundle.getLong("id", 0)
        }
        EventBus.getDefault().register(this)
        modelVoPresenter = HomeModelPresenter(mContext, this)
        homeAllAdapter = HomeAdapter(mContext)
        HomeRvHelper.setupStaggeredGrid(rv, homeAllAdapter, 8f, 10f)

    }

    override fun loadData() {
        // While a refresh is pending, the reload is left to onResume, which clears the flag and
        // calls loadFirstPage.
        if (needRefresh) {
            return
        }
        lfl.showLoading()
        loadFirstPage()
    }

    fun loadFirstPage() {
        // Load more stays off until a type 52 response with items turns it back on.
        srfl.setEnableLoadMore(false)
        // Type 51, page 1, 20 items, for this homeId.
        modelVoPresenter.getHomeModels(51, 1, 20, homeId)
    }

    override fun initListeners() {
        //刷新和加载更多的监听
        srfl.setEnableRefresh(true)
        srfl.setOnRefreshListener(CallbackDispatcher(this))
        srfl.setOnLoadMoreListener(app.address.CallbackDispatcher(this))
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll callback rescans the currently visible items, passing index 0.
                ExposureReporter.scanVisibleItems(0, rv)
            }
        })
    }

    override fun onLoading(apiType: String, isLoading: Boolean) {
        // Only the end of loading touches srfl.
        if (!isLoading) {
            // Both indicators and the progress view are ended whatever apiType finished.
            srfl.finishRefresh()
            srfl.finishLoadMore()
            setProgressVisible(false)
        }

    }

    override fun onError(apiType: String, code: Int, msg: String) {
    }

    fun updateBadge() {
    }

    // type 51 loads the upper part and then requests the paged lower part (type 52)
    override fun onHomeModels(homeBeans: MutableList<HomeBean>?, type: Int, hasMore: Boolean) {
        lfl.hide()
        when (type) {
            51 -> {
                // Scrolling stops and the list goes back to the top before its items are replaced.
                rv.stopScroll();
                rv.scrollToPosition(0)
                homeAllAdapter.clearItems()
                homeBeans?.forEach {
                    HomeRvHelper.addHomeItems(homeAllAdapter, it, type, mContext, false, regionType2 = homeId.toInt())
                }
                // The type 51 response chains the first lower request using the current page.
                modelVoPresenter.getHomeModels(52, page, pageSize, homeId)
            }

            52 -> {
                if (page == 1) {
                    // Only on page 1 is a HomeBean built from 67 placed ahead of the lower items,
                    // so a reload with page reset adds it again.
                    homeAllAdapter.addItem(HomeBean(67))
                }
                // A null or empty page turns load more off; for example, a page returning 3 items
                // keeps it on.
                srfl.setEnableLoadMore(!(homeBeans.isNullOrEmpty()))
                if (homeBeans != null) {
                    for (homeBean in homeBeans) {
                        DebugLog.logInfo(TAG, "下部分showType:" + homeBean.homeModelVo?.showType)
                        HomeRvHelper.addHomeItems(
                            homeAllAdapter,
                            homeBean,
                            type,
                            mContext,
                            true,
                            true,
                            homeId.toInt()
                        )
                    }
                }
                // After the first lower page, page goes from 1 to 2, so the next type 52 request
                // asks for page 2.
                page++
                if (!ActivityStack.getInstance().isActivityAt(MainActivity::class.java, 0)) {
                    // When MainActivity is not at index 0 of the stack, the flag is set to 1, the
                    // same value onPause uses.
                    homeAllAdapter.setPlaybackActive(1)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        homeAllAdapter.setPlaybackActive(1)
    }

    override fun onResume() {
        super.onResume()
        homeAllAdapter.setPlaybackActive(0)
        if (needRefresh) {
            needRefresh = false
            // The page is reset first so that the chained type 52 request starts again from page
            // 1.
            page = 1
            loadFirstPage()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntTag) {
        // EventBus delivers every IntTag to both subscribers, and each reacts to a different
        // value.
        if (eTag.value == ETag7000Mine.UPDATE_USERINFO) {
            needRefresh = true
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultRefresh(eTag: IntTag) {
        if (eTag.value == ETag8100Refresh.DEAL_REFRESH_HOME) {
            needRefresh = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the registration from initData.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
