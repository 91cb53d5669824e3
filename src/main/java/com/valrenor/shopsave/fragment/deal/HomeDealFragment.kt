/*
 * Shows a region's deal screen: a model list in a RecyclerView above a tabbed ViewPager that hosts
 * a single DealFragment. The region code from getInstance's arguments picks the DealFragment's
 * didType. It also decides whether GetModelVo_V2_0Persenter is asked for models and whether an
 * analytics event is logged on resume. Views start hidden, onLazyLoad builds the presenter,
 * adapter and pager, and the presenter's callback fills the list. goSearch forwards search text to
 * the DealFragment, so it needs onLazyLoad to have run first.
 */
package com.valrenor.shopsave.fragment.deal

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.HomeAllRvAdapter
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0IF
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0Persenter
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import kotlinx.android.synthetic.main.fm_home_deal.*

class HomeDealFragment : BaseFragment(), GetModelVo_V2_0IF.View {

    // Set only in onLazyLoad; psAPIgetModelVo_V2_0 renders into the adapter, so a response must
    // not arrive before onLazyLoad has created it.
    private lateinit var mGetModelVo_V2_0Persenter: GetModelVo_V2_0Persenter
    private lateinit var mHomeAllRvAdapter: HomeAllRvAdapter

    // Region code passed in through the arguments bundle
    private var mRegion = 2021052101

    // Created by initFm, then replaced in VpAdapter.instantiateItem by the instance the pager
    // actually holds; using it before onLazyLoad throws UninitializedPropertyAccessException.
    private lateinit var mDealFragment: DealFragment

    override fun setLayout(): Int {
        return R.layout.fm_home_deal
    }

    override fun initialization(bundle: Bundle?) {

        bundle?.let {
            // Bundle.getInt returns 0 when the key is absent, and 0 matches no region branch, so
            // initFm uses its else case and no model request is sent.
            mRegion = it.getInt("region")
        }
    }

    override fun onCreateView() {
        // The list becomes visible only when psAPIgetModelVo_V2_0 gets a non-empty result; nothing
        // in this class ever shows the tab bar again.
        rv_model.visibility = View.GONE
        tbl.visibility = View.GONE
    }

    override fun bindEvent() {
    }

    override fun onLazyLoad() {
        mGetModelVo_V2_0Persenter = GetModelVo_V2_0Persenter(mContext, this)
        mHomeAllRvAdapter = HomeAllRvAdapter(mContext)
        HomeRvHelp.setRvLayoutManager(rv_model, mHomeAllRvAdapter)

        // Must run before the adapter is set, because VpAdapter.getItem returns mDealFragment and
        // would fail on an unset lateinit.
        initFm()

        vp.adapter = VpAdapter(childFragmentManager)
        tbl.setupWithViewPager(vp)

        // The first two codes request models with argument 19, and 2021052103 requests none, so
        // its list stays hidden; each branch hides the tab bar again after setupWithViewPager.
        when (mRegion) {

            2021052101 -> {
                mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(19)
                tbl.visibility = View.GONE
            }

            2021052102 -> {
                mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(19)
                tbl.visibility = View.GONE
            }

            2021052103 -> {
                tbl.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The hot-deals event is logged on every resume, but only for region 2021052101.
        if (mRegion == 2021052101)
            EventHelp.getInstance().logEvent(mContext, "home_tab_hot_deals")
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
    }

    override fun psAPIgetModelVo_V2_0(
        dataList: List<HomeBean>?,
        regionType: Int,
        needStoreSP: Boolean
    ) {

        // A null or empty list returns early and keeps whatever the list showed before; otherwise
        // old rows are cleared and each bean is rendered in order with the regionType the
        // presenter reported.
        dataList?.let {

            if (it.isEmpty()) return

            rv_model.visibility = View.VISIBLE
            mHomeAllRvAdapter.clearAll()

            it.forEach { item ->
                HomeRvHelp.renderingRvLayout(mHomeAllRvAdapter, item, regionType, mContext, false)
            }
        }
    }

    // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED.
    inner class VpAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return mDealFragment
        }

        /**
         * The base class can return a fragment it already holds, for example after state restore,
         * instead of calling getItem; storing it keeps goSearch pointed at the fragment on screen.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            if (fragment is DealFragment) mDealFragment = fragment
            return fragment
        }

        /**
         * Both branches give one page, so only position 0 exists and its title comes from
         * R.string.deals.
         */
        override fun getCount(): Int {
            return when (mRegion) {
                2021052103 -> {
                    1
                }
                else -> {
                    1
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0)
                getString(R.string.deals)
            else
                getString(R.string.coupon)
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and re-create every page instead of
         * keeping existing ones.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    private fun initFm() {
        // Only 2021052103 gets didType 1; every other code, including the 0 left by a missing
        // argument, gets didType 0, and keyword is 0 in all cases.
        mDealFragment = when (mRegion) {
            2021052101 -> {
                DealFragment.getInstance(keyword = 0, didType = 0, region = mRegion)
            }

            2021052102 -> {
                DealFragment.getInstance(keyword = 0, didType = 0, region = mRegion)
            }

            2021052103 -> {
                DealFragment.getInstance(keyword = 0, didType = 1, region = mRegion)
            }

            else -> {
                DealFragment.getInstance(keyword = 0, didType = 0, region = mRegion)
            }
        }
    }

    // Sends the field's current text to the deal fragment, calls changeToZero(false) only when
    // mZenlaNoDealUtil is not null, then hides the keyboard for that field.
    fun goSearch(et_back: EditText) {
        mDealFragment.goSearch(et_back.text.toString())
        mDealFragment.mZenlaNoDealUtil?.changeToZero(false)
        hideKeyboard(et_back)
    }

    companion object {
        /**
         * Stores the region under the same key initialization reads back.
         */
        fun getInstance(region: Int): HomeDealFragment {
            val homeDealFragment = HomeDealFragment()
            val bundle = Bundle()
            bundle.putInt("region", region)
            homeDealFragment.arguments = bundle
            return homeDealFragment
        }
    }
}
