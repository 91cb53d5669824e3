/*
 * Shows a paged store list in a RecyclerView with pull-to-refresh and load-more, taking its rows
 * from either a search presenter or a liked-campaign presenter depending on mHasCouponType.
 * Arguments written by getInstance are read in initialization, and bindEvent wires refresh,
 * load-more and error-retry to getData. Results come back through psAPIadmitadSearch or
 * psAPIlikeCampaignList, which replace the adapter contents on page 1, append on later pages and
 * then advance mPageNum. A sort change, a refresh or goSearch resets to page 1 before fetching.
 */
package com.valrenor.shopsave.fragment.store

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.store.AlderelHomeListRvAdapter
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.persenter.alderel.AlderelSearchIF
import com.valrenor.shopsave.persenter.alderel.AlderelSearchPersenter
import com.valrenor.shopsave.persenter.alderel.LikeCampaignListIF
import com.valrenor.shopsave.persenter.alderel.LikeCampaignListPersenter
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.soft.ZenlaNoStoreUtil
import kotlinx.android.synthetic.main.fm_alderel_list.*

class AlderelFragment : BaseFragment(), AlderelSearchIF.View, LikeCampaignListIF.View {
    // Next page to request; it grows only after a non-empty result, so a load-more after an empty
    // or failed response asks for the same page again.
    private var mPageNum: Int = 1
    private var mPageSize: Int = 20

    // Picks the data source in getData: 3 loads liked campaigns, 0 and 4 need a keyword first, and
    // 2 or 4 send type 2 to the search API while others send 1.
    private var mHasCouponType: Int = 0
    private var mId: Long = 0

    companion object {
        //首页
        const val LOCOT_DEAL_HOME = 0

        const val LOCOT_DEAL_SEARCH = 1

        //点击顶部导航cashback
        const val LOCOT_MAIN_DEAL = 2

        const val LOCOT_DEAL_DETAIL = 3

        /**
         * With the default locotPage of -1 no LOCOT case matches, so no category filter is loaded
         * and no cashback event is logged.
         */
        fun getInstance(id: Long, hasCouponType: Int, locotPage: Int = -1): AlderelFragment {
            val fragment = AlderelFragment()
            val bundle = Bundle()
            bundle.putLong("id", id)
            bundle.putInt("hasCouponType", hasCouponType)
            bundle.putInt("locotPage", locotPage)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Both indicators are finished whenever any request stops loading, whatever apiType it was.
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        if (!visiable) {
            srfl.finishRefresh()
            srfl.finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        lfl?.showError(msg)

    }

    private lateinit var mAlderelSearchPersenter: AlderelSearchPersenter
    private lateinit var mLikeCampaignListPersenter: LikeCampaignListPersenter

    private lateinit var mAlderelHomeListRvAdapter: AlderelHomeListRvAdapter

    override fun setLayout(): Int = R.layout.fm_alderel_list

    private var mKeywords = ""
    private var mSorfType = 1
    private var mLocotPage = -1

    // A null bundle keeps id 0, type 0 and page -1; the adapter is built only after the arguments
    // are read because it takes the type and page.
    override fun initialization(bundle: Bundle?) {
        if (bundle != null) {
            mId = bundle.getLong("id")
            mHasCouponType = bundle.getInt("hasCouponType")
            mLocotPage = bundle.getInt("locotPage")
        }
        mAlderelHomeListRvAdapter = AlderelHomeListRvAdapter(mContext, mHasCouponType, mLocotPage)

        //初始化控制器
        mAlderelSearchPersenter = AlderelSearchPersenter(mContext, this)
        mLikeCampaignListPersenter = LikeCampaignListPersenter(mContext, this)

        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mAlderelHomeListRvAdapter


        //设置筛选栏数据
        mZenlaNoStoreUtil.setData(ll_soft, mContext, object : ZenlaNoStoreUtil.OnStoreSoftListener {
            // A negative campaignTypeId keeps the current mId; resetting to page 1 makes the
            // response clear the old rows.
            override fun sort(sortField: Int, campaignTypeId: Long) {
                if (campaignTypeId >= 0) {
                    mId = campaignTypeId
                }

                mSorfType = sortField
                mPageNum = 1
                getData()
                when (mLocotPage) {

                    LOCOT_MAIN_DEAL -> {    //点击顶部导航cashback
                    }

                    LOCOT_DEAL_HOME -> {
                    }
                }
            }
        }, locotPage = mLocotPage)

        // Only these three entry pages load category filter data.
        when (mLocotPage) {
            LOCOT_MAIN_DEAL,
            LOCOT_DEAL_SEARCH,
            LOCOT_DEAL_HOME -> {

                //设置分类筛选数据
                mZenlaNoStoreUtil.setCategoryData()

            }
        }

    }

    override fun bindEvent() {
        srfl.setEnableLoadMore(true)
        srfl.setEnableRefresh(true)

        lfl.setErrorClickListener {
            getData()
        }

        srfl.setOnRefreshListener {
            mPageNum = 1
            getData()
        }
        // mPageNum is not reset here; it already points past the last page loaded.
        srfl.setOnLoadMoreListener {
            getData()
        }


        activity?.let { mAlderelHomeListRvAdapter.setPopInit(it) }
    }

    override fun onCreateView() {
        // The filter bar stays hidden until a non-empty search result shows it.
        ll_soft.visibility = View.GONE
    }

    // Types 0 and 4 fetch nothing on first display and wait for goSearch to supply a keyword.
    override fun onLazyLoad() {
        when (mHasCouponType) {
            1, 2 -> {
                getData()
                lfl.show()

                EventHelp.getInstance().logEvent(mContext, "store_category_load", mapOf("id" to mId))
            }
            3 -> {
                getData()
                lfl.show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mZenlaNoStoreUtil.closeView()
    }

    override fun onResume() {
        super.onResume()
        when (mLocotPage) {
            LOCOT_MAIN_DEAL -> {    //点击顶部导航cashback
                EventHelp.getInstance().logEvent(mContext, "home_tab_top_cashback")
            }
        }
    }

    val mZenlaNoStoreUtil = ZenlaNoStoreUtil()

    // An empty keyword changes no state, but the search event is still logged.
    fun goSearch(keyword: String) {
        if (!TextUtils.isEmpty(keyword)) {
            mKeywords = keyword
            mPageNum = 1
            mSorfType = 1
            getData()
        }

        EventHelp.getInstance().logEvent(mContext, "store_search_edit", mapOf("type" to if (mHasCouponType == 2 || mHasCouponType == 4) 2 else 1))
    }


    // For example, type 4 with keyword "shoes" searches with type 2, while type 4 with no keyword
    // only stops the refresh and load-more indicators.
    private fun getData() {
        when {
            mHasCouponType == 3 -> {
                mLikeCampaignListPersenter.APIlikeCampaignList(mPageNum, mPageSize)
            }
            ((mHasCouponType == 0 || mHasCouponType == 4) && TextUtils.isEmpty(mKeywords)) -> {
                // no keyword to search for yet
                srfl.finishRefresh()
                srfl.finishLoadMore()
            }
            else -> {
                mAlderelSearchPersenter.APIadmitadSearch(mId, mKeywords, if (mHasCouponType == 2 || mHasCouponType == 4) 2 else 1, mSorfType, mPageNum, mPageSize)
            }
        }
    }

    // An empty first page shows the no-data view; an empty later page only turns off load-more and
    // keeps the rows already shown.
    override fun psAPIadmitadSearch(dataList: List<AlderelStoreBean>?) {
        lfl?.clear()
        if (dataList.isNullOrEmpty()) {
            if (mPageNum == 1) {
                lfl.showNoData(getString(R.string.no_data))
            }

            srfl.setEnableLoadMore(false)
        } else {
            ll_soft.visibility = View.VISIBLE

            srfl.setEnableLoadMore(true)
            if (mPageNum == 1) {
                mAlderelHomeListRvAdapter.clearAll()
            }
            mAlderelHomeListRvAdapter.addData(dataList)
            mPageNum++
        }

    }

    // Unlike the search callback, this neither shows the filter bar nor clears the status layout
    // on an empty result.
    override fun psAPIlikeCampaignList(dataList: List<AlderelStoreBean>?) {
        if (dataList.isNullOrEmpty()) {
            if (mPageNum == 1) {
                lfl.showNoData(getString(R.string.no_data))
            }

            srfl.setEnableLoadMore(false)
        } else {
            lfl.clear()
            srfl.setEnableLoadMore(true)
            if (mPageNum == 1) {
                mAlderelHomeListRvAdapter.clearAll()
            }
            mAlderelHomeListRvAdapter.addData(dataList)
            mPageNum++
        }
    }

}
