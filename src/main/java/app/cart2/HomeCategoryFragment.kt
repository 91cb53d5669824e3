/*
 * Shows category tabs backed by a ViewPager, with one SelfCategoryFragment per category. initData
 * hides the back and cart buttons when pageType is 2021111201 and creates the presenter. loadData
 * shows the loading layout and requests the categories, and the presenter answers through
 * showCategories or showError. Clicks are handled in onSingleClick.
 */
package app.cart2

import adapter.base.BaseFragment
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.callback2.UiTaskRunnable
import app.dispatch.TaskDispatcher
import app.intl.OnSingleClickListener
import app.request.CategoryView
import app.request.CustomCategoryPresenter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.valrenor.shopsave.activity.self.ShoppingCartActivity
import com.valrenor.shopsave.bean.SelfCategoryBean
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_category_self.*
import androidx.fragment.app.FragmentPagerAdapter

class HomeCategoryFragment : BaseFragment(), OnSingleClickListener, CategoryView {

    override fun getLayoutId(): Int
        = R.layout.fragment_category_self

    // 2021111201: shown as a home tab, without back and cart buttons
    var pageType = 2021111201

    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            // getInt without a default yields 0 for a missing "type", which shows both buttons.
            pageType = bundle.getInt("type")
        }
        if (pageType == 2021111201) {
            iv_back.visibility = View.GONE
            iv_card.visibility = View.GONE
        } else {
            iv_back.visibility = View.VISIBLE
            iv_card.visibility = View.VISIBLE
        }
        // The runnable is queued on consl's message queue, so it runs after initData returns.
        consl.post(UiTaskRunnable(this))
        categoryPresenter = CustomCategoryPresenter(mContext, this)
    }

    override fun initListeners() {
        iv_back.setOnClickListener(this)
        tv_search.setOnClickListener(this)
        iv_card.setOnClickListener(this)
        lfl.setErrorClickListener(TaskDispatcher(this))
    }

    override fun loadData() {
        // Up to 20 pages on each side of the current one are kept alive.
        vp.offscreenPageLimit = 20
        lfl.showLoading()
        categoryPresenter.loadCustomCategories(0)
    }

    override fun showError(apiType: String, code: Int, msg: String) {
        // Only failures of the category list request replace the loading view with an error.
        if (apiType == "custom/category/list") {
            lfl.showError(msg)
        }
    }

    /**
     * Behavior 1 resumes only the current page's fragment. getItem is called only when no fragment
     * exists yet for that position.
     */
    inner class CategoryPagerAdapter(fm: FragmentManager, private val categories: List<SelfCategoryBean>) : FragmentPagerAdapter(fm, 1) {
        override fun getItem(position: Int): Fragment {
            val id = categories[position].id
            val fragment = SelfCategoryFragment()
            val bundle = Bundle()
            // Each page receives its category id under "categoryId".
            bundle.putLong("categoryId", id)
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return categories.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return categories[position].title
        }
    }

    fun updateBadge() {
        // The dot is always hidden here.
        tv_red_dot.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onSingleClick(v: View) {
        // Views are matched by identity against the layout's views.
        if (v === iv_back) {
            baseActivity.finish()
        } else if (v === tv_search) {
            HomeSearchActivity.start(mContext, "")
        } else if (v === iv_card) {
            ShoppingCartActivity.start(mContext)
        }
    }

    override fun showLoading(apiType: String, isLoading: Boolean) {}
    override fun showCategories(fixedVoList: List<SelfCategoryBean>?) {
        // For a null or empty list, the empty view is shown and the pager is left unchanged.
        if (fixedVoList.isNullOrEmpty()) {
            lfl.showEmpty(getString(R.string.empty_view_title))
            return
        }
        lfl.hide()
        // Old listeners, including any added by an earlier setupWithViewPager, are removed before
        // the pager is rebuilt.
        vp.clearOnPageChangeListeners()
        // As a home tab the pages belong to childFragmentManager. Otherwise they also go to
        // childFragmentManager.
        if (pageType == 2021111201) {
            vp.adapter = CategoryPagerAdapter(childFragmentManager, fixedVoList)
        } else {
            vp.adapter = CategoryPagerAdapter(childFragmentManager, fixedVoList)
        }
        tbl.setupWithViewPager(vp)
        // Exactly two categories use fixed tabs; 1 or 3 or more use auto mode.
        if (fixedVoList.size == 2) {
            tbl.tabMode = TabLayout.MODE_FIXED
        } else {
            tbl.tabMode = TabLayout.MODE_AUTO
        }
    }

    /**
     * Assigned in initData; loadData would throw if it ran first.
     */
    lateinit var categoryPresenter: CustomCategoryPresenter

    companion object {
        const val DEFAULT_CATEGORY_TYPE = 0
    }
}
