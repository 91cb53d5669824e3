/*
 * Shows the categories of one feed id as tabs, one FeedCommunalFragment per category. The
 * presenter asks for page 1 with size 10 on lazy load, and again when the error view is clicked.
 * Its callback either puts lfl into its error or no-data state, or builds a new pager adapter from
 * the returned records and links the tab bar to it.
 */
package com.valrenor.shopsave.fragment.feed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.FeedCategory
import com.valrenor.shopsave.bean.FeedCategoryBean
import com.valrenor.shopsave.persenter.feed.GetFeedTypeListContract
import com.valrenor.shopsave.persenter.feed.GetFeedTypeListPersenter
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import kotlinx.android.synthetic.main.fm_feed_child.*

class FeedChildFragment : BaseFragment(), GetFeedTypeListContract.View {

    // Stays 0 when the fragment has no arguments or no id key, since Bundle.getLong defaults to 0.
    private var mId: Long = 0

    override fun setLayout(): Int {
        return R.layout.fm_feed_child
    }

    private lateinit var mGetFeedTypeListPersenter: GetFeedTypeListPersenter

    override fun initialization(bundle: Bundle?) {

        bundle?.let {
            mId = it.getLong("id")
        }

        // Both the retry listener in bindEvent and onLazyLoad call this presenter.
        mGetFeedTypeListPersenter = GetFeedTypeListPersenter(mContext,this)
    }

    override fun onCreateView() {
    }

    override fun bindEvent() {
        lfl.setErrorClickListener {
            mGetFeedTypeListPersenter.APIgetFeedTypeList(mId, 1, 10)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, with the parent id as its parameter.
        EventHelp.getInstance().logEvent(mContext, "feed_1_categories", mapOf("id" to mId))
    }

    override fun onLazyLoad() {

        mGetFeedTypeListPersenter.APIgetFeedTypeList(mId, 1, 10)
    }


    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {

        lfl.showError(msg)
    }

    override fun psAPIgetFeedTypeList(data: FeedCategoryBean?) {
        // The safe call makes a null bean count as empty, so a null response also shows the
        // no-data message.
        if (data?.records.isNullOrEmpty()) {

            lfl.showNoData(getString(R.string.no_data))

        } else {

            lfl.clear()

            // Keeps up to 10 pages on each side of the current one alive, so swiping between
            // nearby categories does not rebuild them.
            vp.offscreenPageLimit = 10
            // The check above proves records non-null, but the compiler cannot smart-cast through
            // the safe-call chain, hence the !!. Each response installs a fresh adapter, and
            // setupWithViewPager rebuilds the tabs from its titles.
            vp.adapter = VpAdapter(childFragmentManager, data?.records!!)
            tbl.setupWithViewPager(vp)
        }
    }

    inner class VpAdapter(fm: FragmentManager, private val dataList: List<FeedCategory>) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Builds a new fragment from the parent id and this category's id each time the pager
            // asks for one.
            return FeedCommunalFragment.getInstance(mId, dataList[position].id)
        }

        override fun getCount(): Int {
            return dataList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return dataList[position].typeName
        }

        /**
         * Forces every page to be re-created on notifyDataSetChanged.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    companion object {
        /**
         * Puts the id under the key initialization reads.
         */
        fun getInstance(id: Long): FeedChildFragment {
            val feedChildFragment = FeedChildFragment()
            val bundle = Bundle()
            bundle.putLong("id", id)
            feedChildFragment.arguments = bundle
            return feedChildFragment
        }
    }
}
