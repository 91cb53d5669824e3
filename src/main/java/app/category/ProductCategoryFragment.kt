/*
 * Shows a paged two-column staggered grid of products for the category id taken from the
 * arguments, with a five-column strip of subcategories above it and the bar ll_soft bound through
 * filterHelper. initView creates the adapters and presenters, wires the load-more and error
 * listeners, and requests the subcategories. Product pages arrive through
 * onFirstCategoryProductsLoaded, which appends them and advances pageNumber. A sort change resets
 * pageNumber to 1 and requests page 1 with the chosen orders, so the next result replaces the list
 * instead of extending it. The app bar's first child can scroll away only while there are
 * products; an empty first page pins it in place.
 */
package app.category

import adapter.base.BaseFragment
import adapter.base.BaseListAdapter
import adapter.base.CallbackDispatcher
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.adapter2.SecondCategoryAdapter
import app.commodity.CommodityAdapter
import app.dispatch.TaskDispatcher
import app.log.DebugLog
import app.recycler.GridSpacingItemDecoration
import app.shop.request.CategoryProductPresenter
import app.shop.request.CategoryProductView
import app.shop.request.CategoryView
import app.shop.request.SubCategoryPresenter
import app.zenlano.ZenlaNoHeader
import app.display.DensityUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.bean.AllCommodityBean
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.fragment_product_category.*

/**
 * 展示具体类目下的商品列表
 */
class ProductCategoryFragment : BaseFragment(), BaseListAdapter.ResultListener,
    CategoryProductView, CategoryView {
    companion object {
        const val DEFAULT_FLAG = 0
    }


    // Read from the "id" argument in initData and passed to both presenters; it stays 0 when no
    // arguments are given.
    var categoryId = 0L

    lateinit var mCategoryRvAdapter: CommodityAdapter
    lateinit var mSecondaryClassificationRvAdapter: SecondCategoryAdapter

    lateinit var mGetProductsByFirstClassPersenter: CategoryProductPresenter
    lateinit var mGetSubListByParentIdPersenter: SubCategoryPresenter

    // Next page to request. A result arriving while this is 1 clears the list first, and each
    // non-empty result increments it.
    var pageNumber = 1
    // Also the load-more threshold: a page with fewer than 20 records turns further loading off.
    val pageSize = 20
    // Hold the last choice from onSortChanged, in the order sales, price, default; each is -1
    // until the first change.
    var filterOne: Int = -1
    var filterTwo: Int = -1
    var filterThree: Int = -1

    val filterHelper: ZenlaNoHeader = ZenlaNoHeader()

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_category
    }

    // Called with the fragment arguments; a missing bundle leaves categoryId at its default.
    override fun initData(arguments: Bundle?) {
        if (arguments != null) {
            categoryId = arguments.getLong("id")
        }
    }

    override fun initView() {
        mCategoryRvAdapter = CommodityAdapter(mContext, 2)
        mSecondaryClassificationRvAdapter = SecondCategoryAdapter(mContext)
        mGetProductsByFirstClassPersenter = CategoryProductPresenter(mContext, this)
        mGetSubListByParentIdPersenter = SubCategoryPresenter(mContext, this)

        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(true)

        lfl.setErrorClickListener(CallbackDispatcher(this))
        srfl.setOnLoadMoreListener(app.address.CallbackDispatcher(this))

        srfl.setOnRefreshListener(TaskDispatcher(this))
        // Starting to drag the list closes the expanded options container and turns its arrow back
        // to 0 degrees.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (filterHelper.moreContainer.visibility == View.VISIBLE) {
                        filterHelper.arrowView.rotation = 0f
                        filterHelper.moreContainer.visibility = View.GONE
                    }
                }
            }
        })

        filterHelper.bind(
            ll_soft,
            mContext,
            2,
            object : ZenlaNoHeader.SortListener {
                override fun onSortChanged(
                    defaultOrder: Int,
                    salesOrder: Int,
                    priceOrder: Int,
                    isAddressNearby: Boolean
                ) {
                    // Scroll to the top and restart at page 1 so that the response clears the old
                    // list in onFirstCategoryProductsLoaded; the request passes page 1 directly
                    // rather than reading pageNumber.
                    rv.scrollToPosition(0)
                    pageNumber = 1
                    filterOne = salesOrder
                    filterTwo = priceOrder
                    filterThree = defaultOrder
                    mGetProductsByFirstClassPersenter.loadCategoryProducts(
                        categoryId, 1, pageSize, salesOrder,
                        priceOrder, defaultOrder
                    )
                }
            })
        mCategoryRvAdapter.setResultListener(this)

        // The loading layout stays visible until the first product result calls lfl.hide().
        lfl.showLoading()

        val space = DensityUtil.dp2px(mContext, 8f)
        // 8dp converted to pixels is used for both gaps, with a span count of 2 matching the
        // layout manager below.
        rv.addItemDecoration(GridSpacingItemDecoration(space, space, 0, mCategoryRvAdapter, false, 2))
        rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.adapter = mCategoryRvAdapter

        rv_category.layoutManager = GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false)
        rv_category.adapter = mSecondaryClassificationRvAdapter

        filterHelper.reset()

        // Loads the subcategory strip; the result goes to onSubCategoriesLoaded.
        mGetSubListByParentIdPersenter.loadSubCategories(categoryId)
    }

    override fun initListeners() {

    }

    // Hides the loading layout for every result. With records, page 1 replaces the list and later
    // pages append; load-more stays on only for a full page, so 20 records keep it on and 13 turn
    // it off.
    override fun onFirstCategoryProductsLoaded(bean: AllCommodityBean) {
        lfl.hide()
        if (bean != null && !bean.records.isNullOrEmpty()) {
            val firstChild = abl.getChildAt(0)
            val params = firstChild.layoutParams as AppBarLayout.LayoutParams
            val heightFlags = params.scrollFlags
            val isCanRollUpAndOpen = true
            DebugLog.logInfo(
                "ViewHelp",
                "是否能通过滑动,展开或者收缩    $isCanRollUpAndOpen"
            )
            // Lets the first app bar child scroll out, stay collapsed until it exits, and snap,
            // since there is now content to scroll under it.
            params.scrollFlags =
                (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
            firstChild.layoutParams = params
            ll_soft.visibility = View.VISIBLE

            if (pageNumber == 1) {
                mCategoryRvAdapter.clearItems()
            }
            srfl.setEnableLoadMore(bean.records.size >= pageSize)
            mCategoryRvAdapter.addAll(bean.records)
            pageNumber++
        } else {
            // An empty first page clears the list and sets the first app bar child to no-scroll
            // unless it already has that flag; an empty later page only turns load-more off.
            if (pageNumber == 1) {
                mCategoryRvAdapter.clearItems()
                val firstChild = abl.getChildAt(0)
                val params = firstChild.layoutParams as AppBarLayout.LayoutParams
                val heightFlags = params.scrollFlags
                val isCanRollUpAndOpen = false
                if (heightFlags != AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL) {
                    DebugLog.logInfo(
                        "ViewHelp",
                        "是否能通过滑动,展开或者收缩    $isCanRollUpAndOpen"
                    )
                    if (!isCanRollUpAndOpen) {
                        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                        firstChild.layoutParams = params
                    }
                }
            }
            srfl.setEnableLoadMore(false)
        }
    }

    // Shows the strip with the new records replacing the old ones, or hides it when the records
    // are null or empty.
    override fun onSubCategoriesLoaded(bean: AllCategoryBean) {
        if (bean != null && !bean.records.isNullOrEmpty()) {
            rv_category.visibility = View.VISIBLE
            mSecondaryClassificationRvAdapter.clearItems()
            mSecondaryClassificationRvAdapter.addAll(bean.records)
        } else {
            rv_category.visibility = View.GONE
        }
    }

    // Hides both the subcategory strip and the ll_soft bar.
    fun hideCategories() {
        rv_category.visibility = View.GONE
        ll_soft.visibility = View.GONE
    }

    // Acts only when isLoading is false.
    override fun onLoadingChanged(apiType: String, isLoading: Boolean) {
        if (!isLoading) {
            srfl.finishRefresh()
            srfl.finishLoadMore()
            setProgressVisible(false)
        }
    }

    // A failure of the product-list API switches the loading layout to its error state; any other
    // failure, such as the subcategory request, only shows a toast.
    override fun onRequestFailed(apiType: String, code: Int, msg: String) {
        DebugLog.logError(TAG, "apiType:$apiType  code$code  msg:$msg")
        if ("productInfo/getProductListByFirstCategory" == apiType) {
            lfl.showError(msg)
        } else {
            showToast(msg)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRequestSucceeded(api: String, hasContent: Boolean) {}
}
