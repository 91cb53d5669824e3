/*
 * Lists the bank cards that SingleFieldFetcher returns for the searchType passed in the intent,
 * paging through them with load-more. Tapping a card posts it on the default EventBus under tag
 * 7200. This activity is registered in initListener and unregistered in onDestroy, and it finishes
 * on any tag whose value is 7200. That includes a tag posted from SearchBankCardListActivity,
 * which the search icon opens with the same searchType. initListener has to run before
 * onViewReady, because the adapter it creates is used there.
 */
package com.valrenor.shopsave.activity.mine.wallet

import android.content.Intent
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
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BankCard
import com.valrenor.shopsave.bean.SingleFieldList
import kotlinx.android.synthetic.main.activity_bank_card_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 银行卡列表
 */
class BankCardListActivity : BaseActivity(), OnSingleClickListener, SingleFieldListView {
    val presenter: SingleFieldFetcher = SingleFieldFetcher(this, this)
    /**
     * The default is always replaced in initListener, either by the intent's searchType or by an
     * empty string when the extra is missing.
     */
    var searchType: String = "bank"
    var page: Int = 1
    var pageSize: Int = 20
    private lateinit var cardAdapter: BankCardAdapter
    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        lfl.errorClickListener = ActivityActionListener(this)
        cardAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<BankCard> {
            override fun onItemClick(pos: Int, item: BankCard) {
                // This activity receives its own post as well and closes itself through
                // eventBusResult.
                org.greenrobot.eventbus.EventBus.getDefault().post(IntObjectPairTag(7200, searchType, item))
            }
        })
        srfl.setOnLoadMoreListener(ActivityCallback(this))
    }

    override fun onDataLoaded() {
        lfl.showLoading()
        // This first request sends an empty keyword; only the search page sends typed text.
        presenter.fetchSingleFieldList(page, pageSize, searchType, "")
    }

    override fun initListener() {
        //eventbus
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        tv_back.text = getString(R.string.title_bank_card)
        iv_fun1.setImageResource(R.mipmap.search_list)
        searchType = intent.getStringExtra("searchType") ?: ""
        //adapter
        cardAdapter = BankCardAdapter(this)
        //recycler
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = cardAdapter
    }

    override fun initData() {
        setContentView(R.layout.activity_bank_card_list)
    }

    override fun showSingleFieldList(list: SingleFieldList?) {
        lfl.hide()
        //查询返回的银行卡列表
        if (list == null || list.records.isNullOrEmpty()) {
            return
        } else {
            // With pageSize 20, a reply of 20 cards keeps load-more on and a shorter one turns it
            // off.
            srfl.setEnableLoadMore(list.records.size >= pageSize)
            if (page == 1) {
                cardAdapter.clearItems()
            }
            cardAdapter.addAll(list.records)
            page += 1
        }
    }
    override fun psShowLoading(apiType: String, loading: Boolean) {
        if (!loading) {
            srfl.finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, errNo: Int, msg: String) {
        lfl.showError(msg)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectPairTag) {
        //选中银行卡后关闭页面
        if (eTag.value == 7200) {
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(view: View) {
        when (view) {
            iv_back -> finish()
            iv_fun1 -> { //搜索
                startActivity(Intent(this, SearchBankCardListActivity::class.java).apply {
                    putExtra("searchType", searchType)
                })
            }
        }
    }
}
