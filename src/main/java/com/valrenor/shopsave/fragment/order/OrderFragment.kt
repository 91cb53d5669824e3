/*
 * Shows a paged order list in a RecyclerView, with a SmartRefreshLayout for load-more and a
 * LoadingFrameLayout for loading, empty and error states. A numeric id from the bundle picks an
 * order-status string. GetOrderListPersenter reports back through the psAPIgetOrderList,
 * psShowLoading and psShowErrorMsg callbacks. mPageNum is shared between the popup handler and the
 * result callback: page 1 replaces the rows, and each later non-empty page appends and moves the
 * counter forward.
 */
package com.valrenor.shopsave.fragment.order

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.OrderRvAdapter
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.OrderListBean
import com.valrenor.shopsave.bean.PopChooseData
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.persenter.mine.GetOrderListContract
import com.valrenor.shopsave.persenter.mine.GetOrderListPersenter
import com.valrenor.shopsave.utils.help.OnSingleClickListener
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import com.valrenor.shopsave.utils.view.pop.PopChoose
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Deprecated("暂时不用")
class OrderFragment : BaseFragment() ,GetOrderListContract.View,OnSingleClickListener{


    companion object{
        /**
         * Puts the id under the "id" key, which is the same key initialization reads back.
         */
        fun getInstance(id:Long): OrderFragment {
            val orderFragment = OrderFragment()
            val bundle = Bundle()
            bundle.putLong("id",id)
            orderFragment.arguments = bundle
            return orderFragment
        }
    }

    private var mId:Long = 0
    private var mOrderType = 0
    private var mUserInfo:UserInfoBean?=null
    private lateinit var mPopChoose: PopChoose
    private var mPageSize = 20
    private var mPageNum = 1
    private var mOrderStatus = ""

    private lateinit var mGetOrderListPersenter: GetOrderListPersenter

    private lateinit var mOrderRvAdapter: OrderRvAdapter
    override fun onCreateView() {

    }


    override fun initialization(savedInstanceState: Bundle?) {
        // Reads "id" from the bundle handed to this method, or uses 0 when the bundle is null or
        // has no such key.
        mId = savedInstanceState?.getLong("id",0) ?:0

        // An id of 1 gives "Payment Completed" and 2 gives "Buyer Confirmed Receipt". An id of 0,
        // or any other id, gives an empty string.
        mOrderStatus = when(mId){
            (0).toLong()->{
                ""
            }
            (1).toLong()->{
                "Payment Completed"
            }
            (2).toLong()->{
                "Buyer Confirmed Receipt"
            }else->""
        }

        mUserInfo = AppRuntimeCache.getInstance().getUserInfo(mContext)
        mOrderRvAdapter = OrderRvAdapter(mContext)
        mGetOrderListPersenter = GetOrderListPersenter(mContext,this)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mOrderRvAdapter
        // The option row stays hidden until psAPIgetOrderList receives a non-empty page, which
        // makes it visible.
        requireView().findViewById<LinearLayout>(R.id.ll_option).visibility = View.GONE
    }

    override fun bindEvent() {
        // Pull-to-refresh is turned off here, so paging only moves forward through load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(false)
        requireView().findViewById<TextView>(R.id.tv_soft).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_soft).setOnClickListener(this)
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener {
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener{
        }

        // The popup is anchored on tv_soft. Picking an item shows its text there, stores its key
        // as the order type and resets paging to page 1, so the next result replaces the list.
        mPopChoose = PopChoose(mContext,lifecycleActivity,requireView().findViewById<View>(R.id.tv_soft),object :PopChoose.OnPopChoose2Listener{
            override fun OnPopChoose2ItemClick(type: Int, position: Int, data: PopChooseData) {
                requireView().findViewById<TextView>(R.id.tv_soft).text = data.data
                mOrderType = data.key
                mPageNum = 1
            }
        })
    }

    override fun onLazyLoad() {
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).show()
    }

    override fun setLayout(): Int {
        return R.layout.fm_order
    }

    override fun onSingleClick(v: View) {
        // The label and the icon both open the same popup, passing 3 to showPop.
        if (v == requireView().findViewById<View>(R.id.tv_soft)||v == requireView().findViewById<View>(R.id.iv_soft)){
            mPopChoose.showPop(3)
        }
    }

    override fun psAPIgetOrderList(data: OrderListBean?) {
        // A null or empty result shows the no-data message only on page 1. An empty later page
        // leaves the rows already shown in place.
        if (data==null|| data.records.isNullOrEmpty() ){
            if (mPageNum == 1)
                requireView().findViewById<LoadingFrameLayout>(R.id.lfl).showNoData(getString(R.string.no_order_data))
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_option).visibility = View.VISIBLE
            requireView().findViewById<LoadingFrameLayout>(R.id.lfl).clear()
            // Load-more stays enabled only after a full page. For example, 20 records against
            // mPageSize 20 enables it, while 7 records disables it.
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(data.records.size>=mPageSize)
            // Clearing only on page 1 lets a fresh query replace the rows, while later pages
            // append to them.
            if (mPageNum == 1) mOrderRvAdapter.clearAll()
            mOrderRvAdapter.addData(data.records)
            // The page advances only after a non-empty page, so an empty or failed response leaves
            // the same page to be requested again.
            mPageNum++
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        if (!visiable){
            // When any request stops loading, the load-more indicator is closed, whatever the
            // apiType is.
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // Errors replace the content with the loading frame's error view and message.
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }
}
