/*
 * Shows revenue records in a vertical list. initData builds the presenter and adapter, and
 * loadData asks the presenter for records. The presenter reports back through showRecords or
 * psShowErrorMsg. The load-more pull is wired to a listener that does nothing, so no further pages
 * are requested from this fragment.
 */
package wallet

import adapter.base.BaseFragment
import adapter.base.CallbackDispatcher
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AvailableRecordPresenter
import app.account.RecordListView
import app.wallet.adapter.RevenueAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.RecordBean
import kotlinx.android.synthetic.main.fragment_wallet_revenue.*

class RevenueRecordFragment : BaseFragment(), RecordListView {
    lateinit var mGetAvailableRecordPersenter: AvailableRecordPresenter

    private lateinit var mRevenueRvAdapter: RevenueAdapter

    override fun loadData() {
        mGetAvailableRecordPersenter.getAvailableRecords()
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        lnl.showError(msg)
    }

    override fun psShowLoading(apiType: String, success: Boolean) {
    }

    fun loadRecords() {
    }

    override fun initListeners() {
        lnl.setErrorClickListener(CallbackDispatcher(this))
        srfl.setOnLoadMoreListener(EmptyRefreshListener)
    }


    override fun initData(savedInstanceState: Bundle?) {
        mGetAvailableRecordPersenter = AvailableRecordPresenter(mContext, this)

        mRevenueRvAdapter = RevenueAdapter(mContext)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mRevenueRvAdapter
    }

    override fun getLayoutId(): Int = R.layout.fragment_wallet_revenue


    override
    fun showRecords(list: List<RecordBean>?) {
        // A null list and an empty list both show the no-data message. A non-empty list is hidden
        // behind no state view and is appended to whatever the adapter already holds, with no
        // clearing first.
        if (list.isNullOrEmpty()) {
            lnl.showEmpty(getString(R.string.common_no_data))
        } else {
            lnl.hide()
            mRevenueRvAdapter.addAll(list)
        }
    }
}
