/*
 * Shows the signed-in user's exchange records as a paged list that loads more as the user scrolls.
 * initData sets the layout, initListener builds the adapter and presenter, and onViewReady wires
 * the back button, load-more and error retry; onDataLoaded then asks for the current page. The
 * presenter answers through showBill, psShowLoading and psShowErrorMsg. pageNum is shared by every
 * request and moves forward only in showBill, so each request asks for the page after the last one
 * that held records.
 */
package com.valrenor.shopsave.activity.mine

import adapter.BillAdapter
import app.account.BillView
import app.account.ExchangeRecordPresenter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BillBean
import app.intl.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_bill.*
import unnamed.SharedPrefsUtil

class BillActivity : BaseActivity(),OnSingleClickListener,BillView {

    private var pageNum = 1
    private var pageSize = 20
    private val userId = SharedPrefsUtil.getUserId(this)
    private lateinit var exchangeRecordPresenter: ExchangeRecordPresenter
    private lateinit var mBillRvAdapter: BillAdapter

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(true)
        // Retry goes through onDataLoaded and asks for the current pageNum again, not page 1.
        lfl.setErrorClickListener { onDataLoaded() }
        srfl.setOnLoadMoreListener {
            // By now showBill has already moved pageNum past the last page it added, so this
            // fetches the next one.
            exchangeRecordPresenter.getExchangeRecord(userId,pageNum,pageSize)
        }
    }

    override fun onDataLoaded() {
        lfl.showLoading()
        exchangeRecordPresenter.getExchangeRecord(userId,pageNum,pageSize)
    }

    override fun initListener() {
        tv_back.setText(getString(R.string.yyue))
        mBillRvAdapter = BillAdapter(this)
        exchangeRecordPresenter = ExchangeRecordPresenter(this, this)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mBillRvAdapter
    }

    override fun initData() {
        setContentView(R.layout.activity_bill)
    }

    override fun showBill(data: BillBean?) {
        srfl.finishLoadMore()
        // A missing or empty first page shows the empty view; a later one keeps the bills shown.
        // pageNum stays unchanged.
        if (data == null || data.records==null || data.records.isNullOrEmpty()){
            if (pageNum == 1) lfl.showEmpty(getString(R.string.bill_empty))
        }else{
            // Load-more stays on only while a page comes back full: 20 records keep it on, 13 turn
            // it off.
            srfl.setEnableLoadMore(data.records.size>=pageSize)
            lfl.hide()
            mBillRvAdapter.addAll(data.records)
            pageNum++
        }
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        // The list request is excluded because its progress shows in lfl and srfl; other requests
        // use the dialog.
        if ("userAmountRecord/post_exchangeRecord" != apiType) {
            showLoadingDialogWithDefaults(isLoading)
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // Failures of the list request stop the load-more spinner and show the error view, whose
        // retry calls onDataLoaded; other failures only toast.
        if ("userAmountRecord/post_exchangeRecord"==apiType){
            srfl.finishLoadMore()
            lfl.showError(msg)
        }else{
            showToast(msg)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onSingleClick(v: View) {
        when(v){
            iv_back -> finish()
            else ->{}
        }
    }
}
