package com.valrenor.shopsave.activity.product

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callback2.ActivityCallback
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AllCommodityBean
import app.intl.OnSingleClickListener
import presenter.CouponProductPresenter
import coupon.CouponView
import app.recycler.GridSpacingItemDecoration
import app.display.DensityUtil
import app.zenlano.ZenlaNoHeader
import app.commodity.CommodityAdapter
import kotlinx.android.synthetic.main.act_coupon.*
import adapter.base.BaseListAdapter
import app.search.history.ActivityActionListener

/**
 * Paged coupon product list whose filters come from the sort header.
 */
class CouponActivity : BaseActivity(), OnSingleClickListener, BaseListAdapter.ResultListener,
    CouponView {
    private val filterView = ZenlaNoHeader()
    val presenter = CouponProductPresenter(this, this)
    private lateinit var mCategoryRvAdapter: CommodityAdapter
    var pageIndex: Int = 1
    val pageSize = 20
    /**
     * -1 until the header first reports a sort, category and brand.
     */
    var categoryId = -1
    var brandId = -1
    var sortType = -1
    private var loadingShown = false


    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        srfl.S = false
        srfl.z(ActivityActionListener(this))
        lfl.setErrorClickListener(ActivityCallback(this))
        filterView.bind(ll_soft, this, 3, object : ZenlaNoHeader.SortListener {
            override fun onSortChanged(
                sortType: Int,
                categoryId: Int,
                brandId: Int,
                isModelChange: Boolean
            ) {
                // A filter change restarts at page 1 from the top. The filters are stored before
                // the request so later pages reuse them.
                rv.scrollToPosition(0)
                // Makes the next loading event of the list request show the dialog.
                loadingShown = true
                pageIndex = 1
                this@CouponActivity.categoryId = categoryId
                this@CouponActivity.brandId = brandId
                this@CouponActivity.sortType = sortType
                presenter.loadCouponProducts(
                    pageIndex,
                    pageSize,
                    this@CouponActivity.categoryId,
                    this@CouponActivity.brandId,
                    this@CouponActivity.sortType
                )
            }
        })
        // The adapter is lateinit and created in initListener, so that must run before this.
        mCategoryRvAdapter.setResultListener(this)
    }

    override fun onDataLoaded() {
        lfl.showLoading()
        val layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.run {
            addItemDecoration(
                GridSpacingItemDecoration(
                    DensityUtil.dp2px(this@CouponActivity, 8f),
                    DensityUtil.dp2px(this@CouponActivity, 8f),
                    0,
                    mCategoryRvAdapter,
                    false,
                    2
                )
            )
            this.layoutManager = layoutManager
            adapter = mCategoryRvAdapter
        }
        filterView.reset()

    }

    override fun initListener() {
        intent.getLongExtra("id", 0)
        tv_back.text = getString(R.string.product_coupon_0)
        mCategoryRvAdapter = CommodityAdapter(this, 3)
    }

    override fun initData() {
        setContentView(R.layout.act_coupon)

    }

    //--------------------------------网络请求
    override fun showRecords(allCommodityBean: AllCommodityBean?) {
        // Null and empty results are treated alike.
        val records = allCommodityBean?.records
        if (records.isNullOrEmpty()) {
            // An empty first page shows the empty view; an empty later page keeps the items
            // already loaded.
            if (pageIndex == 1) {
                lfl.showEmpty(getString(R.string.product_coupon_1))
            }
            srfl.x(false)
        } else {
            lfl.hide()
            ll_soft.visibility = View.VISIBLE
            // Page 1 replaces the list; later pages append.
            if (pageIndex == 1) {
                mCategoryRvAdapter.clearItems()
            }
            // Only a full page passes true; e.g. 20 of 20 records does, 12 does not.
            srfl.x(records.size >= pageSize)
            mCategoryRvAdapter.addAll(records)
            // The page index only advances after a page that returned records.
            pageIndex++
        }
    }

    override fun onLoadingChanged(apiType: String, show: Boolean) {
        // The dialog shows for the list request only right after a filter change; the flag is
        // cleared after the first event.
        if (apiType == "productInfo/getProductList" && loadingShown) {
            showLoadingDialogWithDefaults(show)
            loadingShown = false
        }
        // Any finished request hides the dialog, whether or not it was shown.
        if (!show) {
            srfl.h()
            showLoadingDialogWithDefaults(false)
        }
    }

    override fun onRequestError(apiType: String, errorCode: Int, errorMsg: String) {
        // Every failed request, whatever its type, replaces the content with the error view.
        lfl.showError(errorMsg)
    }

    //--------------------------------点击事件
    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
            else -> {}
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
