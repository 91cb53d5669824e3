/*
 * Shows team bonus records as a paged list and lets the user filter them by month. The presenter
 * fetches each page and calls back into the ps* methods, which fill the adapter or switch lfl to a
 * no-data or error view. mMouth, mId and mPageNum are shared by every request path. Those paths
 * are the first load, retry, load-more and month selection. mPageNum advances only after a
 * non-empty page arrives. initialization must run before bindEvent and onLazyLoad, because both
 * use the lateinit presenter.
 */
package com.valrenor.shopsave.fragment.team

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.team.TeamRewardRvAdapter
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.BonusListBean
import com.valrenor.shopsave.bean.PopChooseData
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.persenter.team.GetUserBonusListContract
import com.valrenor.shopsave.persenter.team.GetUserBonusListPersenter
import com.valrenor.shopsave.utils.help.OnSingleClickListener
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.view.pop.PopChoose
import kotlinx.android.synthetic.main.fm_team_reward.*

/**
 * 团队奖励列表，可按月份筛选
 */
class TeamRewardFragment : BaseFragment(), OnSingleClickListener, GetUserBonusListContract.View {

    private var mId: Int = 0
    private var mUserInfo: UserInfoBean? = null
    private var mPageNum = 1
    private var mPageSize = 20
    private var mMouth = ""
    private lateinit var mGetUserBonusListPersenter: GetUserBonusListPersenter
    private var mPopChoose: PopChoose? = null
    private lateinit var mTeamRewardRvAdapter: TeamRewardRvAdapter

    override fun setLayout() = R.layout.fm_team_reward

    override fun initialization(bundle: Bundle?) {
        // Without arguments, mId stays 0, which is the same type sent for an out-of-range id.
        if (bundle != null) {
            // 传入的 id 0..3 对应接口类型 1..4，其余为 0
            mId = when (bundle.getInt("id", 0)) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                else -> {
                    0
                }
            }
        }
        mUserInfo = AppRuntimeCache.getInstance().getUserInfo(mContext!!)
        mTeamRewardRvAdapter = TeamRewardRvAdapter(mContext!!)
        mGetUserBonusListPersenter = GetUserBonusListPersenter(mContext, this)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mTeamRewardRvAdapter
    }

    override fun bindEvent() {
        // Pull-to-refresh is off, so a new first page only comes from picking another month.
        srfl.setEnableRefresh(false)
        // Retry and load-more both resend the current mPageNum. After a failed or empty page it
        // was not advanced, so the same page is requested again.
        lfl.setErrorClickListener {
            mGetUserBonusListPersenter.APIgetUserBonusList(mMouth, mId, mPageNum, mPageSize)
        }
        srfl.setOnLoadMoreListener {
            mGetUserBonusListPersenter.APIgetUserBonusList(mMouth, mId, mPageNum, mPageSize)
        }

        mPopChoose = PopChoose(mContext!!, lifecycleActivity, srfl, object : PopChoose.OnPopChoose2Listener {
            override fun OnPopChoose2ItemClick(type: Int, position: Int, data: PopChooseData) {
                // Picking the month already in use does nothing, which avoids a duplicate reload.
                if (mMouth == data.data) return
                // A null month becomes an empty string, the same filter the first load uses.
                mMouth = data.data ?: ""
                mPageNum = 1
                mGetUserBonusListPersenter.APIgetUserBonusList(mMouth, mId, mPageNum, mPageSize)
            }

        })
    }

    override fun onLazyLoad() {
        mGetUserBonusListPersenter.APIgetUserBonusList(mMouth, mId, mPageNum, mPageSize)
    }

    override fun psAPIgetUserBonusList(data: BonusListBean?) {
        // An empty page 1 shows the no-data view, while an empty later page leaves the rows
        // already shown in place.
        if (data == null || data.records.isNullOrEmpty()) {
            if (mPageNum == 1) {
                lfl.showNoData(getString(R.string.no_data))
            }
        } else {
            lfl.clear()
            // A full page keeps load-more on; for example, 20 records with mPageSize 20 allows
            // another load, but 13 records stops it.
            srfl.setEnableLoadMore(data.records.size >= mPageSize)
            // Page 1 replaces the old rows, so a month change does not append to the previous
            // month's list.
            if (mPageNum == 1) {
                mTeamRewardRvAdapter.clearAll()
            }
            mTeamRewardRvAdapter.addData(data.records)
            // This runs only after records were added, so the next load-more asks for the
            // following page.
            mPageNum++
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
        if (!visiable) {
            // Hiding the loading state also ends any load-more indicator, whether the request
            // succeeded or failed.
            srfl.finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        lfl.showError(msg)
    }

    override fun onCreateView() {
    }

    override fun onSingleClick(v: View) {
    }

    companion object {
        /**
         * The id is stored under "id", the key initialization reads and maps to the request type.
         */
        fun getInstance(id: Int): TeamRewardFragment {
            val fm = TeamRewardFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            fm.arguments = bundle
            return fm
        }
    }

}
