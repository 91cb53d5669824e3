/*
 * Shows the products of one top-level category, whose id comes from the fragment arguments, in a
 * two-column grid, with a five-column subcategory grid and a sort bar above it. onLazyLoad builds
 * the adapters and presenters, wires the listeners, resets the sort bar and requests the
 * subcategory list. Product requests go out from the sort callback, from load-more and from the
 * error retry. The presenters answer through the ps* callbacks, and mPageNum decides whether a
 * product page replaces the list or is appended to it.
 */
package com.valrenor.shopsave.fragment.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.adapter.product.SecondaryClassificationRvAdapter
import com.valrenor.shopsave.adapter.product.list.CategoryRvAdapter
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.bean.AllCommodityBean
import com.valrenor.shopsave.persenter.product.GetProductsByFirstClassContract
import com.valrenor.shopsave.persenter.product.GetProductsByFirstClassPersenter
import com.valrenor.shopsave.persenter.product.GetSubListByParentIdContract
import com.valrenor.shopsave.persenter.product.GetSubListByParentIdPersenter
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.soft.ZenlaNoUtil
import com.valrenor.shopsave.utils.view.ViewHelp
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CommodityFragment2 : BaseFragment(), BaseRvAdapter.OnRvLoadingListener,
    GetProductsByFirstClassContract.View, GetSubListByParentIdContract.View {

    companion object {
        /**
         * Stores the id under the "id" key, which initialization reads back when the fragment
         * starts.
         */
        fun getInstance(id: Long): CommodityFragment2 {
            val mFm = CommodityFragment2()
            val bundle = Bundle()
            bundle.putLong("id", id)
            mFm.arguments = bundle
            return mFm
        }
    }

    /**
     * Stays 0 when no arguments arrive, and Bundle.getLong also returns 0 when the key is missing.
     */
    private var mId: Long = 0L

    private lateinit var mCategoryRvAdapter: CategoryRvAdapter
    private lateinit var mSecondaryClassificationRvAdapter: SecondaryClassificationRvAdapter
    private lateinit var mGetProductsByFirstClassPersenter: GetProductsByFirstClassPersenter
    private lateinit var mGetSubListByParentIdPersenter: GetSubListByParentIdPersenter

    /**
     * When true, the next loading signal from the product API shows the dialog once, and then the
     * flag is cleared.
     */
    private var sorfNeedShowLoading = false
    /**
     * The next page to request. A value of 1 means the next non-empty response replaces the list
     * instead of appending to it.
     */
    private var mPageNum = 1
    private val mPageSize = 20
    /**
     * These stay -1 until the sort bar reports a choice, and every product request sends them
     * unchanged.
     */
    private var mSortField = -1
    private var mSortType = -1
    private var mCodeType = -1

    /**
     * With a null bundle mId keeps its default of 0.
     */
    override fun initialization(bundle: Bundle?) {
        bundle?.let {
            bundle.getLong("id").let {
                mId = it
            }
        }
    }

    override fun onCreateView() {
        // Both views start hidden. The subcategory grid appears when subcategories arrive, and the
        // sort bar appears with the first non-empty product page.
        view!!.findViewById<RecyclerView>(R.id.rv_category).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_soft).visibility = View.GONE
    }

    private val mZenlaNoUtil = ZenlaNoUtil()

    override fun onLazyLoad() {
        mCategoryRvAdapter = CategoryRvAdapter(mContext, 2)
        mSecondaryClassificationRvAdapter = SecondaryClassificationRvAdapter(mContext)
        mGetProductsByFirstClassPersenter = GetProductsByFirstClassPersenter(mContext, this)
        mGetSubListByParentIdPersenter = GetSubListByParentIdPersenter(mContext, this)

        // Only load-more starts enabled. The product callback turns it off again once a short or
        // empty page arrives.
        view!!.findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)

        // Retry sends both requests again, using the current page and sort state.
        view!!.findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener {
            mGetProductsByFirstClassPersenter.APIgetProductListByFirstCategory(
                mId, mPageNum, mPageSize, mSortField, mSortType, mCodeType
            )
            mGetSubListByParentIdPersenter.APIgetSubListByParentId(mId)
        }
        //上拉刷新
        view!!.findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener {
            // mPageNum already points one past the last page loaded, so this asks for the
            // following page.
            mGetProductsByFirstClassPersenter.APIgetProductListByFirstCategory(
                mId, mPageNum, mPageSize, mSortField, mSortType, mCodeType
            )
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshListener { _ ->
            //取消筛选
            mZenlaNoUtil.changeToZero()
            mGetSubListByParentIdPersenter.APIgetSubListByParentId(mId)
        }

        //滑动排序自动隐藏
        view!!.findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the sort bar's open view
                // closes as soon as the user starts dragging the list.
                if (newState == 1) {//开始拖动
                    mZenlaNoUtil.closeView()
                }
            }
        })

        val llSoft = view!!.findViewById<View>(R.id.ll_soft)
        mZenlaNoUtil.setData(llSoft, mContext, 2, object : ZenlaNoUtil.OnSoftListener {
            //排序
            override fun sort(codeType: Int, sortField: Int, sortType: Int, isClickSort: Boolean) {
                // The list scrolls to the top and the page resets to 1, so the response replaces
                // the list. For example, after two pages mPageNum is 3, and picking a sort then
                // sends page 1 and clears the adapter.
                view!!.findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)
                mPageNum = 1
                mSortField = sortField
                mSortType = sortType
                mCodeType = codeType
                mGetProductsByFirstClassPersenter.APIgetProductListByFirstCategory(
                    mId, mPageNum, mPageSize, mSortField, mSortType, mCodeType
                )
            }

        })

        mCategoryRvAdapter.setRvLoadingListener(this)

        view!!.findViewById<LoadingFrameLayout>(R.id.lfl).show()

        HomeRvHelp.setItemDecoration(
            view!!.findViewById(R.id.rv),
            mContext,
            mCategoryRvAdapter,
            8f,
            8f
        )
        // Two-column staggered grid with 8f spacing set by the decoration above.
        view!!.findViewById<RecyclerView>(R.id.rv).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        view!!.findViewById<RecyclerView>(R.id.rv).adapter = mCategoryRvAdapter

        view!!.findViewById<RecyclerView>(R.id.rv_category).layoutManager =
            GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_category).adapter = mSecondaryClassificationRvAdapter

        // The sort bar is reset before the first subcategory request.
        mZenlaNoUtil.changeToZero()
        mGetSubListByParentIdPersenter.APIgetSubListByParentId(mId)
    }

    override fun setLayout(): Int {
        return R.layout.fm_commodity2
    }

    override fun bindEvent() {

    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on the first load.
        EventHelp.getInstance().logEvent(mContext, "home_categories_class_1", mapOf<String, Any>("categoryId" to mId))

    }

    /**
     * 展示一级分类商品
     */
    override fun psAPIgetProductListByFirstCategory(data: AllCommodityBean?) {

        // Clears the loading layout whether or not records came back.
        view!!.findViewById<LoadingFrameLayout>(R.id.lfl).clear()

        // A null or empty result disables load-more. On page 1 it also empties the list and passes
        // false to ablAlwaysExpanded. mPageNum is not advanced, so a later retry asks for the same
        // page.
        if (data == null || data.records.isNullOrEmpty()) {
            if (mPageNum == 1) {
                mCategoryRvAdapter.clearAll()
                view!!.findViewById<AppBarLayout>(R.id.abl).let {
                    ViewHelp.ablAlwaysExpanded(it, false)
                }
            }
            view!!.findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        } else {
            view!!.findViewById<AppBarLayout>(R.id.abl).let {
                ViewHelp.ablAlwaysExpanded(it, true)
            }

            view!!.findViewById<LinearLayout>(R.id.ll_soft).visibility = View.VISIBLE

            if (mPageNum == 1) {
                mCategoryRvAdapter.clearAll()
            }
            // Load-more stays on only after a full page. With 20 records the next page may exist;
            // with 13 this was the last one.
            view!!.findViewById<SmartRefreshLayout>(R.id.srfl)
                .setEnableLoadMore(data.records.size >= mPageSize)
            mCategoryRvAdapter.addData(data.records)

            // Advanced only after the records are appended, so the next load-more asks for the
            // page after this one.
            mPageNum++
        }
    }

    /**
     * 展示二级分类 隐藏列表
     */
    override fun psAPIgetSubListByParentId(data: AllCategoryBean?) {
        if (data == null || data.records.isNullOrEmpty()) {
            view!!.findViewById<RecyclerView>(R.id.rv_category).visibility = View.GONE
        } else {
            view!!.findViewById<RecyclerView>(R.id.rv_category).visibility = View.VISIBLE
            // Each response replaces the subcategory list instead of appending to it.
            mSecondaryClassificationRvAdapter.clearAll()
            mSecondaryClassificationRvAdapter.addData(data.records)
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {

        if (apiType == "productInfo/getProductListByFirstCategory"
            && sorfNeedShowLoading
        ) {
            showLoadingDialog(visiable)
            sorfNeedShowLoading = false
        }

        // Any request that ends, whatever its apiType, stops both refresh and load-more indicators
        // and hides the dialog.
        if (!visiable) {
            view!!.findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
            showLoadingDialog(false)
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        Jlog.e(TAG, "apiType:$apiType  code$code  msg:$msg")
        // A product-list error shows the message in the loading layout, whose click runs the retry
        // above. Errors from any other API appear as a toast.
        when (apiType) {
            "productInfo/getProductListByFirstCategory" -> {
                view!!.findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
            }
            else -> {
                showToast(msg)
            }
        }
    }
}
