/*
 * Lists the products returned by the favorite-list presenter in a two-column staggered grid, with
 * pull-to-refresh and paged load-more. initialization registers with EventBus and builds the
 * presenter and adapter, bindEvent wires refresh, load-more and retry to the same paged request,
 * and onCreateView requests the first page. mPageNum is the shared paging state: refresh resets it
 * to 1, each non-empty response appends its items and advances it, and a short page turns
 * load-more off. An ETag7500Wishlist event removes matching products from the adapter in place,
 * and the EventBus registration ends in onDestroy.
 */
package com.valrenor.shopsave.fragment.mine

import android.os.Bundle

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.adapter.product.list.HomeCommodityRvAdapter
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.persenter.product.ProductFavoriteListContract
import com.valrenor.shopsave.persenter.product.ProductFavoriteListPersenter
import com.valrenor.shopsave.utils.eventbus.ETag7500Wishlist
import kotlinx.android.synthetic.main.fm_collect_product.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectProductFragment : BaseFragment(), BaseRvAdapter.OnRvLoadingListener,
    ProductFavoriteListContract.View {
    private lateinit var mProductFavoriteListPersenter: ProductFavoriteListPersenter
    private lateinit var mHomeCommodityRvAdapter: HomeCommodityRvAdapter
    /**
     * The 1-based page to request next; it advances only after a response that carries records.
     */
    private var mPageNum: Int = 1
    /**
     * Serves both as the requested page size and as the threshold for deciding whether another
     * page may exist.
     */
    private val mPageSize = 20

    override fun setLayout(): Int {
        return R.layout.fm_collect_product
    }

    override fun initialization(bundle: Bundle?) {
        // Registration happens before the early return below, so it still pairs with the
        // unregister in onDestroy even when the rest of setup is skipped.
        EventBus.getDefault().register(this)
        // When lifecycleActivity is null, the lateinit presenter and adapter are left unset.
        lifecycleActivity ?: return
        mProductFavoriteListPersenter = ProductFavoriteListPersenter(mContext, this)

        mHomeCommodityRvAdapter = HomeCommodityRvAdapter(
            requireActivity(),
            mContext,
            rvHeader = rv,
            showModel = true,
            showCollect = true,
        )

        HomeRvHelp.setItemDecoration(
            rv,
            mContext,
            mHomeCommodityRvAdapter,
            8f,
            8f,
            isStaggered = true
        )

        rv.layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        rv.adapter = mHomeCommodityRvAdapter
    }

    override fun bindEvent() {
        srfl.setEnableRefresh(true)
        srfl.setEnableLoadMore(true)
        // The retry asks for the current mPageNum, so a failed load-more retries the same page
        // instead of restarting.
        lfl.setErrorClickListener {
            mProductFavoriteListPersenter.APIproductFavoriteList(mPageNum, mPageSize)
        }
        srfl.setOnRefreshListener {
            // Resetting to 1 makes the response handler clear the adapter before adding, so a
            // refresh replaces the list.
            mPageNum = 1
            mProductFavoriteListPersenter.APIproductFavoriteList(mPageNum, mPageSize)
        }
        srfl.setOnLoadMoreListener {
            mProductFavoriteListPersenter.APIproductFavoriteList(mPageNum, mPageSize)
        }
        mHomeCommodityRvAdapter.setRvLoadingListener(this)
    }

    override fun onLazyLoad() {
    }

    override fun onCreateView() {
        lfl.show()
        mProductFavoriteListPersenter.APIproductFavoriteList(mPageNum, mPageSize)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun psAPIproductFavoriteList(data: AllCommodityBean?) {
        if (null == data || data.records.isNullOrEmpty()) {
            // The no-data state is shown only for the first page; an empty later page keeps the
            // loaded items and just stops load-more.
            if (mPageNum == 1) {
                lfl.showNoData(getString(R.string.no_product_data))
            }
            srfl.setEnableLoadMore(false)
        } else {
            // With mPageSize 20, a page of 20 records keeps load-more on, while a page of 13 turns
            // it off.
            srfl.setEnableLoadMore(data.records!!.size >= mPageSize)
            lfl.clear()
            if (mPageNum == 1) {
                mHomeCommodityRvAdapter.clearAll()
            }
            mHomeCommodityRvAdapter.addData(data.records)
            // The page is advanced only here, so a failed request leaves mPageNum pointing at the
            // page that still needs loading.
            mPageNum++
        }

    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // The list request's progress is shown by lfl and the refresh layout, so only other API
        // types raise the loading dialog.
        if (apiType != "productFavorite/post_list") {
            showLoadingDialog(visiable)
        }
        // Both refresh and load-more indicators are stopped whichever of them started the request.
        if (!visiable) {
            srfl.finishLoadMore()
            srfl.finishRefresh()
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // A list failure shows the retryable error state, and any other request's failure only
        // shows a toast.
        if (apiType == "productFavorite/post_list") {
            lfl.showError(msg)
        } else {
            showToast(msg)
        }
    }

    // Removes the product from the list when it is taken off the wishlist elsewhere
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(eTag: ETag7500Wishlist) {
        // Only tag1 7500 is handled, and the cast throws if tag2 holds anything other than a Long.
        if (eTag.tag1 == 7500) {
            val productId = eTag.tag2 as Long
            // Walking the indices backwards means each removal cannot shift the positions still to
            // be visited, so every entry with that productId is removed, duplicates included.
            for (index in mHomeCommodityRvAdapter.mDataList.indices.reversed()) {
                val bean = mHomeCommodityRvAdapter.mDataList[index]
                if (bean.productId == productId) {
                    mHomeCommodityRvAdapter.clearOneData(index)
                }
            }
        }
    }

    companion object {
        fun getInstance(): CollectProductFragment {
            return CollectProductFragment()
        }
    }

}
