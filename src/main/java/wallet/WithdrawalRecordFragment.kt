/*
 * Lists withdrawal records page by page and opens a popup with one record's details when a row is
 * tapped. initData creates the popup, the adapter and two presenters. loadData and the load-more
 * pull fetch the current page, and showWithdrawDetail appends the results and advances page. A
 * wallet-update event on the EventBus resets paging to page one. Tapping a row sends a detail
 * request handled by WithdrawalDetailCallback, and showWithdrawalDetail fills and shows the popup.
 */
package wallet

import adapter.base.BaseFragment
import adapter.base.BaseListAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.WithdrawInfoView
import app.account.WithdrawRecordFetcher
import app.account.WithdrawalDetailCallback
import app.account.WithdrawalDetailPresenter
import app.account.WithdrawalDetailView
import app.click.ContextBinder
import androidx.core.content.ContextCompat
import app.common.CommonUtils
import app.datetime.DateFormatter
import app.dispatch.TaskDispatcher
import app.event.IntObjectPairTag
import app.intl.PriceFormatter
import app.network.ApiServiceFactory
import app.popup.WindowDimmer
import app.popup.WithdrawDetailPopup
import app.wallet.adapter.WithdrawalDetailAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.WithdrawDetailBean
import com.valrenor.shopsave.bean.WithdrawalDetailBean
import com.valrenor.shopsave.utils.eventbus.ETag7200Wallet
import kotlinx.android.synthetic.main.fragment_withdrawal_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

class WithdrawalRecordFragment : BaseFragment(), WithdrawInfoView, WithdrawalDetailView {
    lateinit var mGetWithdrawalRecordPersenter: WithdrawRecordFetcher

    private lateinit var mGetWithdrawalDetailPersenter: WithdrawalDetailPresenter

    private lateinit var mWithdrawDetailPop: WithdrawDetailPopup

    private lateinit var mWrRvAdapter: WithdrawalDetailAdapter

    /**
     * Next page to request, counting from 1. It goes up by one after each non-empty page is shown
     * and is reset to 1 on a wallet-update event.
     */
    var page = 1
    /**
     * Page size sent with each fetch. A page that returns fewer records than this turns load-more
     * off.
     */
    val pageSize = 20


    override fun loadData() {
        lnl.showLoading()
        mGetWithdrawalRecordPersenter.fetchWithdrawRecord(page, pageSize)
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // Only the record-list API switches the list area to its error state. Errors from any
        // other API, such as the detail request, show as a toast.
        if ("userAmount/getWithdrawalRecord" == apiType) {
            lnl.showError(msg)
        } else {
            showToast(msg)
        }
    }

    override fun psShowLoading(apiType: String, isLoading: Boolean) {
        // Only the detail request drives the progress indicator. The record list uses lnl's
        // loading state instead.
        if ("userAmount/getWithdrawalDetail" == apiType) {
            setProgressVisible(isLoading)
        }
        // When any call stops loading, srfl.finishLoadMore() runs, whichever API it was.
        if (!isLoading) {
            srfl.finishLoadMore()
        }
    }

    override fun initListeners() {
        lnl.setErrorClickListener(TaskDispatcher(this))
        srfl.setOnLoadMoreListener(TaskDispatcher(this))
        // This reads mWrRvAdapter, a lateinit set in initData, so initData must run before this
        // method or the access throws.
        mWrRvAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<WithdrawalDetailBean> {
            override fun onItemClick(position: Int, item: WithdrawalDetailBean) {
                val presenter = mGetWithdrawalDetailPersenter
                // Builds the detail request from the presenter's context, with the tapped record's
                // id as detailId in the query. The call is bound to that context through
                // ContextBinder, and WithdrawalDetailCallback receives the response.
                val params = mutableMapOf("detailId" to item.id)
                val observable: Observable<BaseData<WithdrawalDetailBean>> = ApiServiceFactory.getService(presenter.context)
                    .getWithdrawalDetail(CommonUtils.appendQueryParams(presenter.context, "userAmount/getWithdrawalDetail", params))
                ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
                    .subscribe(WithdrawalDetailCallback(presenter, presenter.context))
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This is paired with EventBus.getDefault().unregister(this) in onDestroy, so keep both calls in step.
        EventBus.getDefault().register(this)
        // The popup takes rv as its anchor, so rv must already exist when this runs.
        mWithdrawDetailPop =
            WithdrawDetailPopup(requireActivity(), mContext, rv)

        mWrRvAdapter = WithdrawalDetailAdapter(mContext)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mWrRvAdapter

        mGetWithdrawalRecordPersenter = WithdrawRecordFetcher(mContext, this)

        mGetWithdrawalDetailPersenter = WithdrawalDetailPresenter(mContext, this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_withdrawal_detail

    override
    fun showWithdrawDetail(bean: WithdrawDetailBean?) {
        lnl.hide()
        if (bean != null) {
            if (!bean.records.isNullOrEmpty()) {
                // Page 1 means a fresh load, either the first one or after a wallet update, so old
                // rows are dropped before adding. Later pages append.
                if (page == 1) {
                    mWrRvAdapter.clearItems()
                }
                // With pageSize 20, a full page of 20 records keeps load-more on. A page of 7 is
                // treated as the last and turns it off.
                srfl.setEnableLoadMore(bean.records.size >= pageSize)
                mWrRvAdapter.addAll(bean.records)
                page++
                return
            }
        }
        // A null or empty result on page 1 shows the no-data state. On later pages it leaves the
        // existing rows as they are and does not advance page.
        if (page == 1) {
            lnl.showEmpty(getString(R.string.common_no_data))
        }
    }

    fun loadRecords() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: IntObjectPairTag) {
        // Resets paging and fetches page 1 directly, so the next showWithdrawDetail clears the
        // list before adding.
        if (eTag.value == ETag7200Wallet.UPDATE_WALLET) {
            page = 1
            mGetWithdrawalRecordPersenter.fetchWithdrawRecord(1, pageSize)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override
    fun showWithdrawalDetail(bean: WithdrawalDetailBean?) {
        // A null detail shows a toast without filling or opening the popup.
        if (bean == null) {
            showToast(getString(R.string.common_no_data))
            return
        }
        val popup = mWithdrawDetailPop
        // Status text and color depend on the withdrawal state
        when (bean.status) {
            // Status 1 and 2 show as processing, 3 and 5 as failed, and 4 as successful. Any other
            // value leaves the status text and color from the last time the popup was filled.
            1, 2 -> {
                popup.statusView.text = popup.activity.getString(R.string.withdraw_status_processing)
                popup.statusView.setTextColor(ContextCompat.getColor(popup.activity, R.color.toolbar_title))
            }
            3, 5 -> {
                popup.statusView.text = popup.activity.getString(R.string.withdraw_status_failed)
                popup.statusView.setTextColor(ContextCompat.getColor(popup.activity, R.color.color_accent_red))
            }
            4 -> {
                popup.statusView.text = popup.activity.getString(R.string.withdraw_status_successful)
                popup.statusView.setTextColor(ContextCompat.getColor(popup.activity, R.color.status_green))
            }
        }
        // Amounts get a literal dollar sign in front of the text from PriceFormatter.
        popup.moneyView.text = "\$" + PriceFormatter.formatPrice(popup.activity, bean.actualMoney, true)
        popup.feeView.text = "\$" + PriceFormatter.formatPrice(popup.activity, bean.serviceFee, true)
        popup.timeView.text = DateFormatter.formatTime(popup.activity, bean.withdrawalTime)
        // Method 1 shows the PayPal email. Any other method shows the card number and bank name on
        // two lines, or blank text when the card number is empty.
        if (bean.withdrawMethod == 1) {
            popup.methodView.text = "PayPal:" + bean.paypalEmail
        } else if (TextUtils.isEmpty(bean.bankcardNo)) {
            popup.methodView.text = ""
        } else {
            popup.methodView.text = popup.activity.getString(R.string.withdraw_card_no) + bean.bankcardNo + "\n" + bean.bankName
        }
        // Both remark views are hidden or shown together. Only remark2View receives the remark
        // text; remark1View's text is not set here.
        if (TextUtils.isEmpty(bean.remark)) {
            popup.remark1View.visibility = View.GONE
            popup.remark2View.visibility = View.GONE
        } else {
            popup.remark1View.visibility = View.VISIBLE
            popup.remark2View.visibility = View.VISIBLE
            popup.remark2View.text = bean.remark
        }
        // Dims the activity window, then shows the popup centered in the window of its anchor
        // view.
        WindowDimmer.getInstance().dimWindow(floatArrayOf(1.0f, 0.6f), popup.activity.window, -1L)
        popup.popup.showAtLocation(popup.anchor, Gravity.CENTER, 0, 0)
    }
}
