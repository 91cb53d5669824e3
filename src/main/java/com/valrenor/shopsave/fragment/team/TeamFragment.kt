/*
 * Shows a paged list of team members requested through GetMyTeamListPersenter, whose results come
 * back through the psAPIgetMyTeamList, psShowLoading and psShowErrorMsg callbacks. initialization
 * turns the "id" argument into a search type and wires up the RecyclerView. onLazyLoad asks for
 * the first page. Load-more, the error view's retry and a sort change in PopChoose each send the
 * same request with the current page, size, search and sort values. mPageNum is the shared cursor:
 * it goes up only after a page with records arrives, and a sort change resets it to 1 so that the
 * next result replaces the list instead of being appended.
 */
package com.valrenor.shopsave.fragment.team

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.team.TeamRvAdapter2
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.PopChooseData
import com.valrenor.shopsave.bean.TeamListBean
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.persenter.mine.GetMyTeamListContract
import com.valrenor.shopsave.persenter.mine.GetMyTeamListPersenter
import com.valrenor.shopsave.utils.help.OnSingleClickListener
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.view.pop.PopChoose
import kotlinx.android.synthetic.main.fm_team.*

class TeamFragment : BaseFragment(), OnSingleClickListener, GetMyTeamListContract.View {

    companion object {
        fun getInstance(id: Long): TeamFragment {
            val fragment = TeamFragment()
            val bundle = Bundle()
            bundle.putLong("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
    // Stays 0 when the argument is missing; any value other than 0 or 1 leaves mSearchType at its
    // default of 1.
    private var mId: Long = 0
    private var mUserInfo: UserInfoBean? = null

    // Page to request next; it advances only in psAPIgetMyTeamList, after records have been added.
    private var mPageNum = 1
    // Also the full-page threshold: a reply with fewer records than this turns load-more off.
    private var mPageSize = 20
    /** Set from the "id" argument: 0 -> 1, 1 -> 2 */
    private var mSearchType = 1
    /** Sort key chosen in the pop-up */
    private var mSortType = 1
    private lateinit var mTeamRvAdapter: TeamRvAdapter2
    private lateinit var mGetMyTeamListPersenter: GetMyTeamListPersenter

    private lateinit var mPopChoose : PopChoose

    override fun onCreateView() {}

    override fun initialization(bundle: Bundle?) {
        bundle?.let {
            mId = it.getLong("id", 0)
        }
        if (mId == 0L) {
            mSearchType = 1
        } else if (mId == 1L) {
            mSearchType = 2
        }
        mUserInfo = AppRuntimeCache.getInstance().getUserInfo(mContext)
        // mContext!! throws if the fragment has no context at this point.
        mTeamRvAdapter = TeamRvAdapter2(mContext!!)
        mGetMyTeamListPersenter = GetMyTeamListPersenter(mContext!!, this)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mTeamRvAdapter
        // The option row stays hidden until a page with records arrives.
        ll_option.visibility = View.GONE
    }

    override fun bindEvent() {
        // Pull-to-refresh is disabled, so paging only moves forward through load-more.
        srfl.setEnableRefresh(false)
        tv_soft.setOnClickListener(this)
        iv_soft.setOnClickListener(this)
        lfl.setErrorClickListener({
            mGetMyTeamListPersenter.APIgetMyTeamList(mPageNum, mPageSize, mSearchType, mSortType)
        })
        srfl.setOnLoadMoreListener {
            mGetMyTeamListPersenter.APIgetMyTeamList(mPageNum, mPageSize, mSearchType, mSortType)
        }

        mPopChoose = PopChoose(
            mContext!!,
            lifecycleActivity,
            tv_soft,
            object : PopChoose.OnPopChoose2Listener {
                override fun OnPopChoose2ItemClick(type: Int, position: Int, data: PopChooseData) {
                    // Picking the sort that is already active sends no request.
                    if (mSortType == data.key) {
                        return
                    }
                    tv_soft.text = data.data
                    mSortType = data.key
                    // Resetting to page 1 makes the reply clear the adapter before adding records.
                    mPageNum = 1
                    mGetMyTeamListPersenter.APIgetMyTeamList(mPageNum, mPageSize, mSearchType, mSortType)
                }
            })
    }

    override fun onLazyLoad() {
        lfl.show()
        mGetMyTeamListPersenter.APIgetMyTeamList(mPageNum, mPageSize, mSearchType, mSortType)
    }

    override fun onSingleClick(v: View) {
        val flag = when (v) {
            tv_soft, iv_soft -> {
                true
            }
            else -> {
                false
            }
        }
        if (flag) {
            mPopChoose.showPop(2)
        }
    }

    override fun setLayout(): Int = R.layout.fm_team

    override fun psAPIgetMyTeamList(data: TeamListBean?) {
        if (data != null && !data.records.isNullOrEmpty()) {
            ll_option.visibility = View.VISIBLE
            lfl.clear()
            // For example, 12 records with a page size of 20 means no further page, so load-more
            // is disabled.
            srfl.setEnableLoadMore(data.records.size >= mPageSize)
            tv_number_of_invitees.text = getString(R.string.number_of_people) + "(" + data.total + ")"
            if (mPageNum == 1) {
                mTeamRvAdapter.clearAll()
            }
            mTeamRvAdapter.addData(data.records)
            // Incremented after adding, so the next load-more asks for the following page.
            mPageNum++;
        } else {
            // An empty reply on a later page leaves the existing list as it is.
            if (mPageNum == 1) {
                lfl.showNoData(getString(R.string.no_team_data))
            }
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Ends the load-more spinner whenever the presenter reports that loading has stopped.
        if (!visiable) srfl.finishLoadMore()
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // The message is shown whatever apiType failed, and tapping the error view retries the
        // current page.
        lfl.showError(msg)
    }

}
