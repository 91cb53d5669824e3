/*
 * Displays the user's cash-back records, with lfl switching between loading, error, empty and
 * content states. The presenter fetches the list and reports back through showCashBacks or
 * psShowErrorMsg. The adapter is created in initListener, so that must run before any result
 * arrives, and every view used here depends on the layout set in initData. Back is the only click
 * handled, and it passes through the single-click filter.
 */
package com.valrenor.shopsave.activity.mine

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.CashBackListView
import app.account.CashBackPresenter
import app.callback2.ActivityListener
import app.intl.OnSingleClickListener
import app.social.CashBackAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.MyCashBackBean
import kotlinx.android.synthetic.main.activity_refund.*

class MyCashBackActivity : BaseActivity(), CashBackListView, OnSingleClickListener {

    lateinit var mMyCashBackRvAdapter: CashBackAdapter
    val presenter = CashBackPresenter(this, this)

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        // The error view shows the loading state again before the retry re-requests the list.
        lfl.setErrorClickListener(ActivityListener(this))
    }

    override fun onDataLoaded() {
       lfl.showLoading()
        presenter.getCashBackList()
    }

    override fun initListener() {
        tv_back.text = getString(R.string.my_cash_back_title)

        mMyCashBackRvAdapter = CashBackAdapter(this)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mMyCashBackRvAdapter
    }

    override fun initData() {
        setContentView(R.layout.activity_refund)
    }

    // Left empty because loading is shown by lfl.showLoading in onDataLoaded and replaced by hide,
    // showError or showEmpty.
    override fun psShowLoading(apiType: String, isLoading: Boolean) {

    }

    override fun psShowErrorMsg(apiType: String, errorCode: Int, msg: String) {
        lfl.showError(msg)
    }

    // A null list and an empty list both show the empty message. Otherwise the old items are
    // cleared first, so a reload after an error replaces the list instead of appending to it.
    override fun showCashBacks(list: MutableList<MyCashBackBean>?) {
        if (list == null || list.isEmpty()) {
            lfl.showEmpty(getString(R.string.empty_content_message))
        } else {
            lfl.hide()
            mMyCashBackRvAdapter.clearItems()
            mMyCashBackRvAdapter.addAll(list)
        }
    }

    // Hands the click to the interface's default onClick, which decides whether onSingleClick
    // runs.
    override fun onClick(view: View?) {
        super<OnSingleClickListener>.onClick(view)
    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        }
    }

    companion object

}
