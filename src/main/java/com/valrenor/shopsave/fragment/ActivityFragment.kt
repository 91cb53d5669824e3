/*
 * Shows an activities screen built from three presenter calls: top modules in rv_top, activity
 * sections in rv_activity with a tab bar, and a paged product list appended below the sections.
 * onLazyLoad creates the presenters and adapters before the first fetch. The activity callback
 * rebuilds the sections and tabs, then requests page 1 of products, and each product callback
 * turns on load-more and advances the page. Tab clicks scroll the list, and scrolling selects tabs
 * back through ActivityAnchorPointListener.
 */
package com.valrenor.shopsave.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.activity.RewardH5ListActivity
import com.valrenor.shopsave.adapter.home.HomeAllRvAdapter
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.ActivityModelBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.persenter.home.GetActivityModelVoIF
import com.valrenor.shopsave.persenter.home.GetActivityModelVoPersenter
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0IF
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0Persenter
import com.valrenor.shopsave.persenter.self.pro.GetSelfActivityProductListIF
import com.valrenor.shopsave.persenter.self.pro.GetSelfActivityProductListPersenter
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.help.statistics.RvHelp
import app.display.DensityUtil
import kotlinx.android.synthetic.main.fm_activity.*

/**
 * 活动
 */
class ActivityFragment : BaseFragment(), GetModelVo_V2_0IF.View, GetActivityModelVoIF.View, GetSelfActivityProductListIF.View {
    private val regionType = 15
    private var mPageNum = 1
    private var mPageSize = 20
    private lateinit var mGetModelVo_V2_0Persenter: GetModelVo_V2_0Persenter
    private lateinit var mGetActivityModelVoPersenter: GetActivityModelVoPersenter
    private lateinit var mGetSelfActivityProductListPersenter: GetSelfActivityProductListPersenter
    private lateinit var mHomeAllRvAdapter: HomeAllRvAdapter
    internal lateinit var mHomeAllRvAdapter2: HomeAllRvAdapter
    internal var mProductBeginIndex = -1

    companion object {
        fun getInstance(): ActivityFragment {
            val fragment = ActivityFragment()
            return fragment
        }
    }

    override fun onCreateView() {

    }

    override fun setLayout(): Int {
        return R.layout.fm_activity
    }

    override fun initialization(savedInstanceState: Bundle?) {

    }

    // The lateinit presenters and adapters must be set here before getData runs, because the
    // callbacks and listeners below read them.
    override fun onLazyLoad() {
        mGetModelVo_V2_0Persenter = GetModelVo_V2_0Persenter(mContext, this)
        mGetActivityModelVoPersenter = GetActivityModelVoPersenter(mContext, this)
        mGetSelfActivityProductListPersenter =
            GetSelfActivityProductListPersenter(mContext, this)
        // The padding is posted so it applies after layout. With a 24px status bar and 10dp at
        // 30px, the top padding is 24 + 15 = 39px and the bottom padding is 30px.
        ll_top.post {
            val paddingVer = DensityUtil.dp2px(mContext,10f)
            ll_top.setPadding(0, AppRuntimeCache.getInstance().statusBarHeight + paddingVer / 2, 0, paddingVer)
        }
        lfl.show()
        srfl.setEnableRefresh(true)
        // Load-more stays off until a product page has arrived.
        srfl.setEnableLoadMore(false)
        mHomeAllRvAdapter = HomeAllRvAdapter(mContext)
        HomeRvHelp.setRvLayoutManager(rv_top, mHomeAllRvAdapter)
        mHomeAllRvAdapter2 = HomeAllRvAdapter(mContext)
        HomeRvHelp.setRvLayoutManager(rv_activity, mHomeAllRvAdapter2, 8f, 0f)
        lfl.setErrorClickListener { getData() }
        // A refresh reloads only the activity sections, which then restart products at page 1. The
        // top modules are not fetched again.
        srfl.setOnRefreshListener {
            mGetActivityModelVoPersenter.APIgetActivityModelVo()
        }
        srfl.setOnLoadMoreListener {
            mGetSelfActivityProductListPersenter.APIGetSelfActivityProductList(mPageNum, mPageSize)
        }
        rv_activity.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll step passes the first visible position to the anchor listener, so
                // the selected tab follows the list.
                RvHelp.getAnchorPoint(
                    0,
                    recyclerView,
                    ActivityAnchorPointListener(this@ActivityFragment)
                )
            }
        })
        iv_reward.setSingleClickListener {
            if (JumpHelp.nendLogin(mContext))
                RewardH5ListActivity.goIntent(mContext)
            EventHelp.getInstance().logEvent(mContext, "activity_top_reward")
        }
        getData()
    }

    private fun getData() {
        // rv_top stays hidden unless the module call returns data.
        rv_top.visibility = View.GONE
        mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(14)
        mGetActivityModelVoPersenter.APIgetActivityModelVo()
    }

    override fun psAPIgetModelVo_V2_0(dataList: List<HomeBean>?, regionType: Int, needStoreSP: Boolean) {
        // Only the first entry of the returned list is rendered into the top adapter.
        if (dataList.isNullOrEmpty())
            return
        rv_top.visibility = View.VISIBLE
        lfl.clear()
        mHomeAllRvAdapter.clearAll()
        HomeRvHelp.renderingRvLayout(mHomeAllRvAdapter, dataList[0], regionType, mContext, false)
    }

    override fun psAPIgetActivityModelVo(dataList: List<ActivityModelBean>?) {
        // An empty activity list shows the no-data view, and no product request is made.
        if (dataList.isNullOrEmpty()) {
            lfl.showNoData(mContext.getString(R.string.no_data))
            return
        }
        lfl.clear()
        mHomeAllRvAdapter2.clearAll()
        // The adapter and the tabs are cleared together, so the rebuilt tabs start from the same
        // empty state as the list.
        tbl.removeAllTabs()
        dataList.forEach {
            //大数据活动title
            mHomeAllRvAdapter2.addOneData(HomeBean(homeType = 20, regionType = regionType, title = it.activityTitle))
            if (it.modelVoList == null)
                return@forEach
            //渲染大数据活动
            it.modelVoList!!.forEach { homeBean ->
                HomeRvHelp.renderingRvLayout(mHomeAllRvAdapter2, homeBean, regionType, mContext, false)
            }
        }
        //类目title
        val you_may_like = mContext.getString(R.string.you_may_like)
        mHomeAllRvAdapter2.addOneData(HomeBean(homeType = 20, regionType = regionType, title = you_may_like))
        //添加tab
        val indexs = mHomeAllRvAdapter2.caculateMoreToLoveIndex()
        indexs.forEach { item ->
            val tab = tbl.newTab().setText(item.title)
            tab.view.setSingleClickListener {
                // Stopping the scroll first keeps a fling from moving the list after the jump. An
                // offset of 0 places the item at the top.
                rv_activity.stopScroll()
                tab.select()
                (rv_activity.layoutManager as StaggeredGridLayoutManager).scrollToPositionWithOffset(item.index, 0)
            }
            tbl.addTab(tab)
        }
        //商品列表
        mPageNum = 1
        mGetSelfActivityProductListPersenter.APIGetSelfActivityProductList(mPageNum, mPageSize)
    }

    override fun psAPIGetSelfActivityProductList(data: HomeBean?) {
        // A null result changes nothing, and load-more stays as it was.
        if (data == null)
            return
        srfl.setEnableLoadMore(true)
        // Self products (homeType 57) win over ordinary products (homeType 21). The page advances
        // only when one of the two lists has items, and a page with neither turns load-more off.
        if (data.selfProductDetailsVoList.isNullOrEmpty()) {
            if (data.productList.isNullOrEmpty()) {
                srfl.setEnableLoadMore(false)
            } else {
                //展示普通商品
                val bean = HomeBean(homeType = 21, productList = data.productList)
                HomeRvHelp.renderingRvLayout(mHomeAllRvAdapter2, bean, regionType, mContext, true)
                ++mPageNum
            }
        } else {
            //展示shopping商品
            val bean = HomeBean(homeType = 57, selfProductList = data.selfProductDetailsVoList)
            HomeRvHelp.renderingRvLayout(mHomeAllRvAdapter2, bean, regionType, mContext, true)
            ++mPageNum
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Both the refresh and the load-more indicators are ended whenever any call stops loading,
        // whichever call started them.
        if (!visiable) {
            srfl.finishLoadMore()
            srfl.finishRefresh()
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // A failed product page only shows a toast, so the sections already shown stay visible.
        // Any other failure replaces the content with the error view.
        if (apiType == "homePage/getSelfActivityProductList")
            showToast(msg)
        else
            lfl.showError(msg)
    }

    override fun bindEvent() {

    }

}
