/*
 * Shows the accounts recently used for the withdrawal method given in the intent's withdrawMethod
 * extra. They are loaded in one request, without paging. AccountListPresenter answers through
 * psShowLoading, psShowErrorMsg and showWithdrawMethods, which either fill the list or show a
 * no-data state. Picking an entry posts it on the default EventBus under tag 7202 and closes the
 * page.
 */
package com.valrenor.shopsave.activity.mine.wallet

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountListPresenter
import app.account.WithdrawMethodListView
import adapter.base.BaseListAdapter
import app.callback2.ActivityListener
import app.intl.OnSingleClickListener
import app.event.IntObjectPairTag
import app.wallet.adapter.WithdrawMethodAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.WithdrawMethodBean
import kotlinx.android.synthetic.main.activity_recently_withdrawn.*

/**
 * 最近提现
 */
class RecentlyWithdrawnActivity : BaseActivity(), OnSingleClickListener, WithdrawMethodListView {
    val presenter: AccountListPresenter = AccountListPresenter(this, this)
    private val methodAdapter = WithdrawMethodAdapter(this)
    // Set to 0 when the intent carries no withdrawMethod extra.
    var withdrawMethod: Int = 0
    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        lfl.errorClickListener = ActivityListener(this)
        methodAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<WithdrawMethodBean> {
            override fun onItemClick(pos: Int, item: WithdrawMethodBean) {
                org.greenrobot.eventbus.EventBus.getDefault().post(IntObjectPairTag(7202, item, 0))
                finish()
            }
        })
    }

    override fun onDataLoaded() {
        //请求数据
        presenter.getAccountList(withdrawMethod)
    }
    override fun initListener() {
        withdrawMethod = intent.getIntExtra("withdrawMethod", 0)
        tv_back.text = getString(R.string.recently_withdrawn)
        //recycler
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = methodAdapter
    }

    override fun initData() {
        setContentView(R.layout.activity_recently_withdrawn)
    }

    // The layout's own loading view is used here, not a dialog, and hide(false) removes it once
    // the request ends.
    override fun psShowLoading(apiType: String, loading: Boolean) {
        with(lfl) {
            if (loading) {
                showLoading()
            } else {
                hide(false)
            }
        }
    }

    override fun psShowErrorMsg(apiType: String, errNo: Int, msg: String) {
        lfl.showError(msg)
    }
    override fun showWithdrawMethods(list: List<WithdrawMethodBean>?) {
        // The layout is put into its error look by hand, using the no-data image and text, and the
        // click listener on its content is cleared.
        if (list.isNullOrEmpty()) {
            val text = getString(R.string.error_nullnesswithdraw)
            with(lfl) {
                errorImage.setImageResource(nullImgRes)
                errorText.text = text
                contentView.setOnClickListener(null)
                isError = true
                visibility = View.VISIBLE
                showState(0, false)
            }
        } else {
            // Each reply replaces the whole list rather than adding to it.
            methodAdapter.clearItems()
            methodAdapter.addAll(list)
        }
    }
    override fun onSingleClick(view: View) {
        when (view) {
            iv_back -> finish()
        }
    }
}
