/*
 * Searches the bank cards of the intent's searchType by the typed keyword and pages through the
 * matches with load-more. search sends page, pageSize, searchType and the text to
 * SingleFieldFetcher. showSingleFieldList advances page after each non-empty reply, so the next
 * call fetches the following page. Choosing a card posts it on the default EventBus under tag 7200
 * and closes this page; BankCardListActivity, if still open, finishes on that tag as well.
 */
package com.valrenor.shopsave.activity.mine.wallet

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.SingleFieldFetcher
import app.account.SingleFieldListView
import adapter.base.BaseListAdapter
import bankcard.BankCardAdapter
import app.callback2.ActivityCallback
import app.intl.OnSingleClickListener
import app.event.IntObjectPairTag
import app.search.history.ActivityActionListener
import android.text.TextUtils
import app.search.history.SearchEditorActionListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BankCard
import com.valrenor.shopsave.bean.SingleFieldList
import kotlinx.android.synthetic.main.activity_bank_card_list_search.*

/**
 * 银行卡查询
 */
class SearchBankCardListActivity : BaseActivity(), OnSingleClickListener, SingleFieldListView {
    val presenter: SingleFieldFetcher = SingleFieldFetcher(this, this)
    // Replaced in initListener by the intent extra, or by an empty string when none was passed.
    var searchType: String = "bank"
    var page: Int = 1
    var pageSize: Int = 20
    private lateinit var cardAdapter: BankCardAdapter
    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        iv_clear.setOnClickListener(this)
        lfl.errorClickListener = ActivityActionListener(this)
        cardAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<BankCard> {
            override fun onItemClick(pos: Int, item: BankCard) {
                // The card is posted before finish(), so BankCardListActivity's eventBusResult
                // closes that list too.
                org.greenrobot.eventbus.EventBus.getDefault().post(IntObjectPairTag(7200, searchType, item))
                finish()
            }
        })
        srfl.setOnLoadMoreListener(ActivityCallback(this))
        et_back.setOnEditorActionListener(SearchEditorActionListener(this))
    }

    override fun onDataLoaded() {
        //显示输入法
        showKeyboard(et_back, false)
    }

    override fun initListener() {
        searchType = intent.getStringExtra("searchType") ?: ""
        //adapter
        cardAdapter = BankCardAdapter(this)
        //recycler
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = cardAdapter
    }

    override fun initData() {
        setContentView(R.layout.activity_bank_card_list_search)
    }

    override fun showSingleFieldList(list: SingleFieldList?) {
        if (list == null || list.records.isNullOrEmpty()) {
            // An empty reply always turns load-more off. On page 1 it also shows the no-data
            // state; on later pages the cards already loaded stay.
            srfl.setEnableLoadMore(false)
            if (page == 1) {
                lfl.showEmpty(getString(R.string.error_nullnesswithdraw))
            }
        } else {
            lfl.hide()
            // With pageSize 20, a full page of 20 keeps load-more on, while 13 records turn it
            // off.
            srfl.setEnableLoadMore(list.records.size >= pageSize)
            if (page == 1) {
                cardAdapter.clearItems()
            }
            cardAdapter.addAll(list.records)
            page += 1
        }
    }

    /**
     * restart is true for a search the user starts (the search icon or the keyboard's search key),
     * which begins again at page 1. Load-more and the error retry keep the page that
     * showSingleFieldList advanced to.
     */
    fun search(restart: Boolean = false) {
        // This check also covers load-more and the error retry, so once the box is emptied, paging
        // stops with only a toast.
        if (TextUtils.isEmpty(et_back.text)) {
            showToast(getString(R.string.enter_search_content))
            return
        }
        // The typed text is sent as the keyword.
        if (restart) page = 1
        presenter.fetchSingleFieldList(page, pageSize, searchType, et_back.text.toString())
    }

    override fun psShowLoading(apiType: String, loading: Boolean) {
        if (!loading) {
            srfl.finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, errNo: Int, msg: String) {
        lfl.showError(msg)
    }

    override fun onSingleClick(view: View) {
        when (view) {
            iv_back -> finish()
            iv_fun1 -> //搜索
                search(true)
            iv_clear -> { //清空
                // Clearing the box leaves page as it is; the next search(true) resets it to 1.
                et_back.setText("")
                showKeyboard(et_back, true)
            }
        }
    }
}
