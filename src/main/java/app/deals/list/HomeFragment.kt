/*
 * Hosts a screen that shows recommended home modules in rv_model above a one-page ViewPager
 * holding a DealListFragment. initData reads the region from the arguments that newInstance
 * writes. initView uses that region to pick the list's rvType, to decide whether home models are
 * requested from HomeModelPresenter and to hide the tab bar. The presenter calls back into
 * onHomeModels, which replaces the module list. searchDeals sends a query to the current
 * DealListFragment and resets its sort popup, while DealPagerAdapter keeps mDealFragment pointing
 * at the instance the ViewPager really holds.
 */
package app.deals.list

import adapter.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_HOME
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_SEARCH
import com.valrenor.shopsave.DEAL_FM_REGION_MAIN
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.utils.view.rv.XRecyclerView
import com.google.android.material.tabs.TabLayout
import presenter.HomeModelPresenter
import presenter.HomeView

class HomeFragment : BaseFragment(), HomeView {

    private lateinit var mGetModelVo_V2_0Persenter: HomeModelPresenter
    private var region = DEAL_FM_REGION_MAIN

    private lateinit var mHomeAllRvAdapter: HomeAdapter
    /**
     * Created in initView and swapped by DealPagerAdapter.instantiateItem for a restored instance.
     * Calling searchDeals before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var mDealFragment: DealListFragment

    override fun getLayoutId() = R.layout.fragment_home

    override fun initData(data: Bundle?) {
        // Without a bundle the region stays DEAL_FM_REGION_MAIN; a bundle lacking the key gives
        // getInt's default of 0.
        if (data == null) {
            return
        }
        region = data.getInt("region")
    }

    override fun initView() {
        mGetModelVo_V2_0Persenter = HomeModelPresenter(mContext, this)
        mHomeAllRvAdapter = HomeAdapter(mContext)
        val rvModel = requireView().findViewById<RecyclerView>(R.id.rv_model)
        HomeRvHelper.setupStaggeredGrid(rvModel, mHomeAllRvAdapter)

        // Only DEAL_FM_REGION_DEAL_SEARCH uses rvType 1. All other regions, including unknown
        // ones, use 0.
        val rvType = when (region) {
            DEAL_FM_REGION_MAIN -> 0
            DEAL_FM_REGION_DEAL_HOME -> 0
            DEAL_FM_REGION_DEAL_SEARCH -> 1
            else -> 0
        }
        // The list fragment always starts with id 0 and an empty code; only rvType and region
        // vary.
        val fragment = DealListFragment()
        val bundle = Bundle()
        bundle.putLong("id", 0L)
        bundle.putInt("rvType", rvType)
        bundle.putInt("region", region)
        bundle.putString("code", "")
        fragment.arguments = bundle
        mDealFragment = fragment
        // The adapter is set first, so setupWithViewPager can build the tab from its page title
        // right away.
        requireView().findViewById<ViewPager>(R.id.vp).adapter = DealPagerAdapter(childFragmentManager)
        requireView().findViewById<TabLayout>(R.id.tbl).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vp))

        // The main and deal-home branches do the same thing. Unknown regions leave the tab bar
        // visible as the layout has it.
        when (region) {
            DEAL_FM_REGION_MAIN -> {
                // DEAL_FM_REGION_DEAL_SEARCH and unknown regions never request home models, so
                // rv_model stays in its layout state.
                mGetModelVo_V2_0Persenter.getHomeModels(19)
                requireView().findViewById<TabLayout>(R.id.tbl).visibility = View.GONE
            }
            DEAL_FM_REGION_DEAL_HOME -> {
                mGetModelVo_V2_0Persenter.getHomeModels(19)
                requireView().findViewById<TabLayout>(R.id.tbl).visibility = View.GONE
            }
            DEAL_FM_REGION_DEAL_SEARCH -> {
                requireView().findViewById<TabLayout>(R.id.tbl).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun onRefreshDone() {}
    override fun onLoading(apiType: String, showLoading: Boolean) {}
    override fun onError(apiType: String, code: Int, msg: String) {}

    /**
     * 获取首页推荐数据
     */
    override fun onHomeModels(list: MutableList<HomeBean>?, regionType: Int, isMore: Boolean) {
        // A null or empty result leaves rv_model untouched, including its visibility.
        if (list == null || list.isEmpty()) {
            return
        }
        requireView().findViewById<XRecyclerView>(R.id.rv_model).visibility = View.VISIBLE
        // Clearing first makes each callback replace the module list instead of adding to it.
        // Beans are added in list order, all with the same regionType.
        mHomeAllRvAdapter.clearItems()
        for (homeBean in list) {
            HomeRvHelper.addHomeItems(mHomeAllRvAdapter, homeBean, regionType, mContext, false)
        }
    }

    /**
     * Hides both the module list and the tab bar; nothing here shows them again except a later
     * onHomeModels, which only makes rv_model visible.
     */
    fun hideContent() {
        requireView().findViewById<XRecyclerView>(R.id.rv_model).visibility = View.GONE
        requireView().findViewById<TabLayout>(R.id.tbl).visibility = View.GONE
    }

    /**
     * 搜索优惠列表
     */
    fun searchDeals(et_back: EditText) {
        // The EditText's text is passed unchanged, so an empty field sends an empty string.
        mDealFragment.loadDeals(et_back.text.toString())
        mDealFragment.filterPopup?.let { popup ->
            if (popup.isDealListMode()) {
                popup.sortOption1.text = popup.context.getString(R.string.crn1765864237706)
                popup.sortOption2.text = popup.context.getString(R.string.crn1765864155957)
            } else {
                popup.sortOption1.text = popup.context.getString(R.string.crn1765864155957)
                popup.sortOption2.text = popup.context.getString(R.string.crn1765864237706)
            }
            popup.updateSortField(true)
            popup.applySortHighlight(1)
            popup.lastSortField = -1
        }
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS: a keyboard that the user opened explicitly is not forced closed.
        imm.hideSoftInputFromWindow(et_back.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    companion object {
        @JvmStatic
        fun newInstance(region: Int): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            bundle.putInt("region", region)
            fragment.arguments = bundle
            return fragment
        }
    }

    inner class DealPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 1) {
        override fun getCount(): Int {
            // Always one page, whatever the region.
            return when (region) {
                else -> 1
            }
        }

        override fun getItem(position: Int): Fragment {
            return mDealFragment
        }

        /**
         * After state is restored, super can return the fragment already attached under its tag
         * without calling getItem. Re-pointing mDealFragment keeps searchDeals talking to the
         * fragment on screen.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            if (item is DealListFragment) mDealFragment = item
            return item
        }

        override fun getPageTitle(position: Int): CharSequence {
            // With a single page only position 0 is asked for, so the deals title is the one
            // shown.
            return if (position == 0) getString(R.string.deals) else getString(R.string.coupon)
        }

        override fun getItemPosition(`object`: Any): Int {
            // Marks the page as stale on every notifyDataSetChanged, so the ViewPager destroys and
            // instantiates it again.
            return PagerAdapter.POSITION_NONE
        }
    }
}
