/*
 * Shows a paged list of team members in a RecyclerView, loaded through MyTeamListPresenter, which
 * reports back through the TeamListView callbacks. initData must run before loadData, because it
 * creates the presenter and adapter that loadData and the popup use. page starts at 1, is sent
 * with each request, and moves forward only after a non-empty page arrives. A new sort choice from
 * the chooser popup resets page to 1, so the next result replaces the list instead of being added
 * to it.
 */
package app.team

import app.account.MyTeamListPresenter
import app.account.TeamListView
import shop.adapter.TeamAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.base.BaseFragment
import app.address.CallbackDispatcher
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.PopChooseData
import com.valrenor.shopsave.bean.TeamListBean
import app.config.AppRuntimeCache
import app.dispatch.TaskDispatcher
import kotlinx.android.synthetic.main.fragment_team_list.*
import app.intl.OnSingleClickListener
import app.popup.ChooserPopup

class TeamListFragment : BaseFragment(), OnSingleClickListener, TeamListView {

    lateinit var mGetMyTeamListPersenter: MyTeamListPresenter
    lateinit var mTeamRvAdapter: TeamAdapter
    /**
     * Next page to request; it also tells showTeamList whether to clear the adapter (page 1) or
     * append to it.
     */
    var page = 1
    var pageSize = 20
    var teamId: Long = 0
    var listType = 1
    lateinit var mPopChoose: ChooserPopup
    /**
     * Sort key sent with every request; it starts at 1, and picking the current key again in the
     * popup does nothing.
     */
    var selectedKey = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_team_list
    }

    companion object {
        const val ZERO = 0

    }

    override fun initView() {
        // Pull-to-refresh is off; only load-more paging is used.
        srfl.setEnableRefresh(false)
        tv_soft.setOnClickListener(this)
        iv_soft.setOnClickListener(this)
        lfl.setErrorClickListener(CallbackDispatcher(this))
        srfl.setOnLoadMoreListener(TaskDispatcher(this))
        mPopChoose = ChooserPopup(
            mContext,
            activity, tv_soft,
            object : ChooserPopup.OnChooseListener {
                override fun onChoose(
                    pos1st: Int,
                    pos2nd: Int,
                    data: PopChooseData
                ) {
                    if (selectedKey == data.key) return
                    tv_soft.text = data.data
                    selectedKey = data.key
                    page = 1
                    mGetMyTeamListPersenter.getMyTeamList(
                        page,
                        pageSize,
                        listType,
                        selectedKey
                    )
                }
            })
    }

    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            teamId = bundle.getLong("id", 0)
        }
        // An id of 0 gives listType 1 and an id of 1 gives listType 2; any other id keeps the
        // default of 1.
        if (teamId == 0L) {
            listType = 1
        } else if (teamId == 1L) {
            listType = 2
        }
        
        AppRuntimeCache.getInstance().getUserInfo(mContext)
        mTeamRvAdapter = TeamAdapter(mContext)
        mGetMyTeamListPersenter = MyTeamListPresenter(mContext, this)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mTeamRvAdapter
        ll_option.visibility = View.GONE
    }

    override fun loadData() {
        lfl.showLoading()
        mGetMyTeamListPersenter.getMyTeamList(
            page,
            pageSize,
            listType,
            selectedKey
        )
    }

    override fun showTeamList(baseModel: TeamListBean?) {
        // A null or empty result shows the empty state only on the first page; on later pages the
        // list is left as it is.
        if (baseModel == null || baseModel.records.isNullOrEmpty()) {
            if (page == 1) {
                lfl.showEmpty(getString(R.string.no_relevant_information_available))
            }
            return
        }
        ll_option.visibility = View.VISIBLE
        lfl.hide()
        // A full page means more may exist: with pageSize 20, 20 records keep load-more on and 13
        // records turn it off.
        srfl.setEnableLoadMore(baseModel.records.size >= pageSize)
        tv_number_of_invitees.text =
            getString(R.string.my_followers) + "(" + baseModel.total + ")"
        if (page == 1) {
            mTeamRvAdapter.clearItems()
        }
        mTeamRvAdapter.addAll(baseModel.records)
        // Advanced only here, so an empty response leaves page unchanged and the next request asks
        // for the same page.
        page++
    }

    override fun psShowLoading(apiType: String, success: Boolean) {
        // Only failed calls end the load-more spinner here.
        if (!success) {
            srfl.finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        lfl.showError(msg)
    }

    override fun onSingleClick(v: View) {
        if (v == tv_soft || v == iv_soft) {
            // Both the sort text and its icon open the chooser.
            mPopChoose.show(2, null)
        }
    }

    fun onDataBound() {
        
    }
}
