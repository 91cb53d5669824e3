/*
 * Shows the user's withdrawal records as a paged list and, when a record is tapped, fetches its
 * detail and shows it in a popup. Record pages are requested on lazy load, on an error-view retry,
 * on load-more and on an event bus message. Each request passes mPageNum, the shared page cursor.
 * The two presenters report back through the ps methods, which fill the adapter, move the cursor
 * and drive the loading and error views. The event bus registration made in initialization is
 * removed in onDestroy.
 */
package com.valrenor.shopsave.fragment.wallet

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.wallet.WrRvAdapter
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.WithdrawDetailBean
import com.valrenor.shopsave.bean.WithdrawalDetailBean
import com.valrenor.shopsave.persenter.mine.GetWithdrawalDetailContract
import com.valrenor.shopsave.persenter.mine.GetWithdrawalDetailPersenter
import com.valrenor.shopsave.persenter.mine.GetWithdrawalRecordContract
import com.valrenor.shopsave.persenter.mine.GetWithdrawalRecordPersenter
import com.valrenor.shopsave.utils.eventbus.ETag7200Wallet
import com.valrenor.shopsave.utils.view.pop.WithdrawDetailPop
import kotlinx.android.synthetic.main.fm_wr.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WrFragment : BaseFragment(), GetWithdrawalRecordContract.View , GetWithdrawalDetailContract.View {

    companion object {
        fun getInstance(): WrFragment {
            return WrFragment()
        }
    }

    /**
     * Page to request next. It starts at 1, moves forward after each non-empty result and is reset
     * by the event handler; when it is 1, a result replaces the list instead of adding to it.
     */
    private var mPageNum: Int = 1
    private var mPageSize: Int = 20

    private lateinit var mWrRvAdapter: WrRvAdapter
    private lateinit var mGetWithdrawalRecordPersenter: GetWithdrawalRecordPersenter

    override fun setLayout(): Int = R.layout.fm_wr

    private lateinit var mWithdrawDetailPop :WithdrawDetailPop
    private lateinit var mGetWithdrawalDetailPersenter: GetWithdrawalDetailPersenter
    override fun initialization(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        //初始化弹窗
        mWithdrawDetailPop = WithdrawDetailPop(requireActivity(),mContext,rv)

        mWrRvAdapter = WrRvAdapter(mContext)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mWrRvAdapter

        mGetWithdrawalRecordPersenter = GetWithdrawalRecordPersenter(mContext, this)
        mGetWithdrawalDetailPersenter = GetWithdrawalDetailPersenter(mContext, this)
    }

    override fun bindEvent() {
        lnl.setErrorClickListener {
            // A retry sends the current mPageNum, so the page that failed is asked for again
            // rather than restarting from page 1.
            mGetWithdrawalRecordPersenter.APIgetWithdrawalRecord(mPageNum, mPageSize)
        }
        srfl.setOnLoadMoreListener {
            mGetWithdrawalRecordPersenter.APIgetWithdrawalRecord(mPageNum, mPageSize)
        }

        mWrRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<WithdrawalDetailBean> {
            override fun baseRvItemClick(position: Int, data: WithdrawalDetailBean) {
                mGetWithdrawalDetailPersenter.APIgetWithdrawalDetail(data.id)
            }
        })
    }

    override fun onCreateView() {
    }

    override fun onLazyLoad() {
        lnl.show()
        mGetWithdrawalRecordPersenter.APIgetWithdrawalRecord(mPageNum, mPageSize)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun psAPIgetWithdrawalRecord(data: WithdrawDetailBean?) {
        lnl.clear()
        // A null or empty page ends paging. The no-data view appears only on page 1, so an empty
        // later page leaves the items already shown.
        if (data?.records.isNullOrEmpty()) {
            if (mPageNum == 1) {
                lnl.showNoData(getString(R.string.no_data))
            }
            return
        }
        if (mPageNum == 1) {
            mWrRvAdapter.clearAll()
        }
        srfl.setEnableLoadMore(data?.records?.size ?: 0 >= mPageSize)
        // The non-null assertion holds because the check above returns when records are null.
        mWrRvAdapter.addData(data?.records!!)
        // The cursor moves only after items are added, so the next load-more asks for the
        // following page.
        mPageNum++
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Only the detail request shows a blocking dialog; the list uses lnl and srfl instead.
        if (apiType == "userAmount/getWithdrawalDetail") {
            showLoadingDialog(visiable)
        }
        // Whichever request finishes, the load-more spinner is stopped.
        if (!visiable) {
            srfl.finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // A list failure becomes a retriable error view; any other failure is only a toast.
        if (apiType == "userAmount/getWithdrawalRecord") {
            lnl.showError(msg)
        } else {
            showToast(msg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResult(eTag: ETag7200Wallet) {
        when (eTag.tag1) {
            //从第一页重新加载提现列表
            7201 -> {
                // Setting the cursor back to 1 makes the coming result clear the adapter before
                // adding.
                mPageNum = 1
                mGetWithdrawalRecordPersenter.APIgetWithdrawalRecord(mPageNum, mPageSize)
            }
        }
    }
    override fun psAPIgetWithdrawalDetail(data: WithdrawalDetailBean?) {
        // A null detail gives a toast rather than an empty popup.
        if (data == null) {
            showToast(getString(R.string.no_data))
            return
        }
        //数据非空时显示弹窗
        mWithdrawDetailPop.showPop(data)
    }
}
