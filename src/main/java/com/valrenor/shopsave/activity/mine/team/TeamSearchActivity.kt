/*
 * Searches the user's team by a typed keyword and shows the results a page at a time. Results are
 * filtered by one of two class tabs and ordered by a sort key picked from a popup. Every new query
 * goes through requestPage(1), which sends the stored page, page size, class, sort key and text to
 * MyTeamListPresenter. showTeamList advances page after each non-empty reply, so later load-more
 * requests fetch the following page.
 */
package com.valrenor.shopsave.activity.mine.team

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.MyTeamListPresenter
import app.account.TeamListView
import app.callback2.ActivityCallback
import app.intl.OnSingleClickListener
import app.popup.ChooserPopup
import app.search.history.ActivityActionListener
import android.text.TextUtils
import app.search.history.SearchEditorActionListener
import com.valrenor.shopsave.ACTIVITY_NEED_USER_INFO
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.PopChooseData
import com.valrenor.shopsave.bean.TeamListBean
import kotlinx.android.synthetic.main.activity_team_search.*
import shop.adapter.TeamAdapter

/**
 * 团队搜索
 */
class TeamSearchActivity : BaseActivity(), OnSingleClickListener, TeamListView {
    /**
     * Passed this as both arguments; results come back through showTeamList, psShowLoading and
     * psShowErrorMsg.
     */
    private val presenter: MyTeamListPresenter = MyTeamListPresenter(this, this)
    private lateinit var teamAdapter: TeamAdapter
    private lateinit var popChoose: ChooserPopup
    /**
     * Next page to request. It is reset to 1 by requestPage(1) and switchClassTab, and raised by
     * one after each non-empty reply.
     */
    private var page: Int = 1
    private var pageSize: Int = 20
    private var classType = 1
    /**
     * Key of the chosen sort option. onChoose compares against it, so picking the option already
     * in use sends no request.
     */
    private var sortKey = 1
    override fun onViewReady() {
        // Pull-to-refresh is off, so new pages only come from load-more at the bottom of the list.
        srfl.setEnableRefresh(false)
        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        iv_clear.setOnClickListener(this)
        tv_first_class.setOnClickListener(this)
        tv_other_class.setOnClickListener(this)
        iv_soft.setOnClickListener(this)
        tv_soft.setOnClickListener(this)
        lfl.errorClickListener = ActivityActionListener(this)
        srfl.setOnLoadMoreListener(ActivityCallback(this))
        popChoose = ChooserPopup(this, this, tv_soft,
            object : ChooserPopup.OnChooseListener {
                override fun onChoose(parentPos: Int, pos: Int, data: PopChooseData) {
                    // Choosing the current sort option again leaves the list and label untouched.
                    if (sortKey == data.key) return
                    tv_soft.text = data.data
                    sortKey = data.key
                    requestPage(1)
                }
            })
        et_back.setOnEditorActionListener(SearchEditorActionListener(this))
    }

    override fun onDataLoaded() {
        //显示输入法
        showKeyboard(et_back, false)
    }

    override fun initListener() {
        //adapter
        teamAdapter = TeamAdapter(this)
        //recycler
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = teamAdapter
        // The option bar stays hidden until showTeamList receives the first non-empty reply.
        ll_option.visibility = View.GONE
    }

    override fun initData() {
        setContentView(R.layout.activity_team_search)
    }
    override fun showTeamList(list: TeamListBean?) {
        // On page 1, an empty reply shows the empty state. On a later page it leaves the loaded
        // rows and the load-more setting as they were, and page is not advanced.
        if (list == null || list.records.isNullOrEmpty()) {
            if (page == 1) {
                lfl.showEmpty(getString(R.string.error_empty))
            }
        } else {
            ll_option.visibility = View.VISIBLE
            // Only a fresh search on page 1 closes the keyboard and drops the old rows; later
            // pages are appended.
            if (page == 1) {
                hideKeyboard(et_back)
                teamAdapter.clearItems()
            }
            lfl.hide()
            // Load-more stays on only after a full page. With pageSize 20, a reply of 20 records
            // enables it and one of 13 disables it.
            srfl.setEnableLoadMore(list.records.size >= pageSize)
            teamAdapter.addAll(list.records)
            // The page is advanced only after its rows are shown, so successive load-mores ask for
            // pages 2, 3 and so on.
            page += 1
        }
    }

    override fun checkLoginState(maxLevel: Int) {
        // The maxLevel argument is ignored, and ACTIVITY_NEED_USER_INFO is always passed on
        // instead.
        super.checkLoginState(ACTIVITY_NEED_USER_INFO)
    }
    private fun switchClassTab(type: Int) {
        // With the box empty the tab is not switched at all: classType, page and the colours all
        // keep their old values.
        if (TextUtils.isEmpty(et_back.text)) {
            showToast(getString(R.string.enter_search_content))
            return
        }

        classType = type
        page = 1
        // The chosen tab is coloured colorPrimary and the other common_main_content. A type other
        // than 1 or 2 still changes classType but changes no colours.
        when (type) {
            1 -> {
                tv_first_class.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary))
                tv_other_class.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.common_main_content))
            }
            2 -> {
                tv_first_class.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.common_main_content))
                tv_other_class.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary))
            }
        }
        requestPage(1)
    }

    override fun psShowLoading(apiType: String, loading: Boolean) {
        showLoadingDialogWithDefaults(loading)
        if (!loading) {
            // Ends the load-more footer animation whenever the presenter reports that loading has
            // stopped.
            srfl.finishLoadMore()
        }
    }
    fun requestPage(page: Int) {
        // The empty-text check applies only to page 1, so a load-more after the box was cleared
        // still sends a request with an empty keyword.
        if (TextUtils.isEmpty(et_back.text) && page == 1) {
            showToast(getString(R.string.enter_search_content))
            return
        }
        // Only the value 1 matters here. Any other argument is not sent; the stored this.page,
        // already advanced by showTeamList, is used instead.
        if (page == 1) {
            this.page = 1
        }
        presenter.getMyTeamList(
            this.page,
            pageSize,
            classType,
            sortKey,
            et_back.text.toString()
        )
    }
    override fun psShowErrorMsg(apiType: String, errNo: Int, msg: String) {
        lfl.showError(msg)
    }
    override fun onSingleClick(view: View) {
        when (view) {
            iv_back -> {
                finishAfterTransition()
            }
            iv_fun1 -> { //搜索
                requestPage(1)
            }
            iv_clear -> { //清空
                et_back.setText("")
                showKeyboard(et_back, true)
            }
            tv_first_class -> {
                switchClassTab(1)
            }
            tv_other_class -> {
                switchClassTab(2)
            }
            tv_soft, iv_soft -> {
                popChoose.show(2, null)
            }
        }
    }
}
