/*
 * Shows the withdrawable balance records in a single list loaded in one request, with no paging
 * state. The request starts in onCreateView, and the presenter's callbacks either fill the adapter
 * or switch lnl to its no-data or error view. Because initialization creates the lateinit
 * presenter, it has to run before onCreateView and bindEvent use it.
 */
package com.valrenor.shopsave.fragment.wallet

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.wallet.RevenueRvAdapter
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.RecordBean
import com.valrenor.shopsave.persenter.mine.GetAvailableRecordContract
import com.valrenor.shopsave.persenter.mine.GetAvailableRecordPersenter
import kotlinx.android.synthetic.main.fm_revenue.*

/**
 * 余额---可提现明细
 */
class RevenueFragment : BaseFragment(), GetAvailableRecordContract.View {

    private lateinit var mGetAvailableRecordPersenter: GetAvailableRecordPersenter
    private lateinit var mRevenueRvAdapter: RevenueRvAdapter

    override fun setLayout() = R.layout.fm_revenue

    override fun initialization(bundle: Bundle?) {
        mGetAvailableRecordPersenter = GetAvailableRecordPersenter(mContext, this)
        mRevenueRvAdapter = RevenueRvAdapter(mContext!!)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mRevenueRvAdapter
    }

    override fun bindEvent() {
        // Tapping the error view repeats the same request, since it takes no page or filter
        // arguments.
        lnl.setErrorClickListener {
            mGetAvailableRecordPersenter.APIgetAvailableRecord()
        }
        srfl.setOnLoadMoreListener {
        }
    }

    override fun onCreateView() {
        mGetAvailableRecordPersenter.APIgetAvailableRecord()
    }

    override fun onLazyLoad() {

    }

    override fun psAPIgetAvailableRecord(dataList: MutableList<RecordBean>?) {
        // A null or empty result is treated the same way and shows the no-data text.
        if (dataList == null || dataList.isEmpty()) {
            lnl.showNoData(getString(R.string.no_data))
        } else {
            lnl.clear()
            // Rows are appended to whatever the adapter already holds, and nothing clears them
            // first.
            mRevenueRvAdapter.addData(dataList)
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        lnl.showError(msg)
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }

    companion object {
        /**
         * Unlike the team list, this factory sets no arguments, and initialization ignores its
         * bundle.
         */
        fun getInstance(): RevenueFragment {
            val fm = RevenueFragment()
            return fm
        }
    }

}
