/*
 * Shows parent product categories as a vertical tab list beside a ViewPager2 holding one
 * SubCategoryFragment per category. initListener creates the tab adapter, and onDataLoaded
 * requests page 1 of up to 50 parent categories. showAllCategories then fills the tabs and the
 * pager from the same records list, so a tab's position is also its page's position. Swiping is
 * disabled, so pages change only through tab taps. An empty result or an API error shows a toast
 * and closes the screen.
 */
package com.valrenor.shopsave.activity.product

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.adapter2.CategoryTabAdapter
import app.callback2.ActionRunnable
import app.category.SubCategoryFragment
import app.click.ContextBinder
import app.common.CommonUtils
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.shop.request.CategoryView2
import app.shop.request.ProductCategoryCallback
import app.shop.request.ProductCategoryPresenter

import adapter.base.BaseListAdapter

import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.CategoryBean
import com.valrenor.shopsave.utils.view.rv.XLinearLayoutManager

import kotlinx.android.synthetic.main.ac_category.*

import io.reactivex.Observable

class CategoryActivity : BaseActivity(), OnSingleClickListener, CategoryView2 {

    /**
     * Its context is used to build the category request in onDataLoaded.
     */
    private val presenter: ProductCategoryPresenter = ProductCategoryPresenter(this, this)

    companion object {
        // The tab marked selected and shown first after loading.
        private const val INITIAL_INDEX = 0 // 默认选中的位置
    }

    private lateinit var mCategoryTabRvAdapter: CategoryTabAdapter

    /**
     * An empty or missing records list closes the screen before index 0 is read, so that read
     * cannot go out of range.
     */
    override fun showAllCategories(categoryBean: AllCategoryBean, isInitialLoad: Boolean) {
        if (categoryBean == null || categoryBean.records.isNullOrEmpty()) {
            showToast(getString(R.string.app_no_more_data))
            finish()
            return
        }
        mCategoryTabRvAdapter.addAll(categoryBean.records)
        val firstCategory: CategoryBean = mCategoryTabRvAdapter.items[INITIAL_INDEX]
        firstCategory.isSelected = true
        mCategoryTabRvAdapter.updateItem(INITIAL_INDEX, firstCategory)
        // Keeps up to 50 pages on each side of the current one alive, which covers every page when
        // the server honours the requested page size of 50, so revisiting a tab reuses its
        // fragment.
        vp2.offscreenPageLimit = 50
        // Built from the same list as the tabs, so tab position n maps to page n.
        vp2.adapter =
            CategoryPagerAdapter(
                this,
                categoryBean.records
            )
    }

    override fun initData() {
        setContentView(R.layout.ac_category)
    }

    override fun initListener() {
        consl.post(ActionRunnable(this))
        // The adapter must exist before onViewReady attaches its click listener and before
        // showAllCategories fills it.
        mCategoryTabRvAdapter = CategoryTabAdapter(this)
        rv_tab.layoutManager =
            XLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_tab.adapter = mCategoryTabRvAdapter
    }

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_search.setOnClickListener(this)
        mCategoryTabRvAdapter.setItemClickListener(object :
            BaseListAdapter.OnItemClickListener<CategoryBean> {
            override fun onItemClick(position: Int, data: CategoryBean) {
                // The page jumps without animation, and the tab list scrolls so the tapped tab is
                // visible.
                vp2.setCurrentItem(position, false)
                rv_tab.smoothScrollToPosition(position)
            }
        })
        // With swiping off, the tab list is the only way to change pages.
        vp2.isUserInputEnabled = false
    }

    override fun onDataLoaded() {
        // Request all parent categories, first page of 50
        val params = mutableMapOf<String, Any>("pageNum" to 1, "pageSize" to 50)
        val observable: Observable<BaseData<AllCategoryBean>> = ApiServiceFactory.getService(presenter.context)
            .getAllCategories(
                CommonUtils.appendQueryParams(presenter.context, "productCategory/getAllParentList", params)
            )
        // ProductCategoryCallback receives the response with the presenter and its context.
        ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
            .subscribe(ProductCategoryCallback(presenter, presenter.context))
    }

    override fun showLoading(apiType: String, isLoading: Boolean) {
        showLoadingDialogWithDefaults(isLoading)
    }

    override fun showError(apiType: String, errorCode: Int, errorMessage: String) {
        showToast(errorMessage)
        finish()
    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        } else if (v == tv_search) {
            val intent = Intent(this, HomeSearchActivity::class.java)
            intent.putExtra("searchInfo", "")
            intent.putExtra("searchType", 2)
            // Opens search with an empty query, searchType 2 and categoryId 0.
            intent.putExtra("categoryId", 0L)
            startActivity(intent)
        }
    }

    inner class CategoryPagerAdapter(
        fragmentActivity: FragmentActivity,
        private val categories: List<CategoryBean>
    ) :
        FragmentStateAdapter(fragmentActivity) {
        /**
         * FragmentStateAdapter needs a new fragment each time, so a fresh SubCategoryFragment is
         * built with the category's id and name as arguments.
         */
        override fun createFragment(position: Int): Fragment {
            val categoryBean = categories[position]
            val fragment: Fragment = SubCategoryFragment()
            val bundle = Bundle()
            bundle.putLong("id", categoryBean.id)
            bundle.putString("title", categoryBean.categoryName)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The page count follows the records list, matching the number of tabs.
         */
        override fun getItemCount(): Int {
            return categories.size
        }
    }
}
