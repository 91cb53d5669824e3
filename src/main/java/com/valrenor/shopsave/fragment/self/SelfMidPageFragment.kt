/*
 * Loads self-run products for one mid page and category, then shows them in a RecyclerView wrapped
 * by a LoadingNesLayout. GetMidPageSelfProductListPersenter fetches by mMidPageId and mCategoryId,
 * both on lazy load and on error retry. It reports back through psAPIGetMidPageSelfProductList,
 * which wraps the products in HomeBean objects and renders them with HomeRvHelp. The show type
 * decides whether the products go into one shared block or one block each. The adapter's auto view
 * status follows onResume and onPause, and each resume logs a tab-click event.
 */
package com.valrenor.shopsave.fragment.self

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.HomeAllRvAdapter
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.persenter.self.pro.GetMidPageSelfProductListIF
import com.valrenor.shopsave.persenter.self.pro.GetMidPageSelfProductListPersenter
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.view.loading.LoadingNesLayout

class SelfMidPageFragment : BaseFragment(),GetMidPageSelfProductListIF.View{


    companion object{

        /**
         * The three bundle keys set here must match the keys initialization reads.
         */
        fun getInstance(showType:Int,midPageId:Long,categoryId:Long): SelfMidPageFragment {
            val selfMidPageFragment = SelfMidPageFragment()
            val bundle = Bundle()
            bundle.putInt("showType",showType)
            bundle.putLong("midPageId",midPageId)
            bundle.putLong("categoryId",categoryId)
            selfMidPageFragment.arguments = bundle
            return selfMidPageFragment
        }
    }

    private var mShowType = 0

    private var mCategoryId:Long = 0

    private var mMidPageId:Long = 0
    private lateinit var mGetMidPageSelfProductListPersenter: GetMidPageSelfProductListPersenter

    private lateinit var mHomeAllRvAdapter: HomeAllRvAdapter
    override fun onCreateView() {
    }

    override fun initialization(savedInstanceState: Bundle?) {
        // With a null bundle, all three fields keep their default of 0.
        if (savedInstanceState!=null){
            mShowType = savedInstanceState.getInt("showType",0)
            mMidPageId = savedInstanceState.getLong("midPageId")
            mCategoryId = savedInstanceState.getLong("categoryId")
        }
        mGetMidPageSelfProductListPersenter = GetMidPageSelfProductListPersenter(mContext,this)
        mHomeAllRvAdapter = HomeAllRvAdapter(mContext)

        // The adapter must be created before this call, because HomeRvHelp attaches it to the list
        // along with the layout manager.
        HomeRvHelp.setRvLayoutManager(requireView().findViewById<RecyclerView>(R.id.rv),mHomeAllRvAdapter,8f,8f)
    }

    override fun bindEvent() {
        // Retry sends the same request with the ids read in initialization.
        requireView().findViewById<LoadingNesLayout>(R.id.lfl).setErrorClickListener {
            mGetMidPageSelfProductListPersenter.APIGetMidPageSelfProductList(mMidPageId,mCategoryId)
        }

    }

    override fun onLazyLoad() {
        requireView().findViewById<LoadingNesLayout>(R.id.lfl).show()
        // The loading view is shown first, and the result or error callback later replaces it.
        mGetMidPageSelfProductListPersenter.APIGetMidPageSelfProductList(mMidPageId,mCategoryId)
    }
    override fun setLayout(): Int {
        return R.layout.fm_self_mid_page
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        requireView().findViewById<LoadingNesLayout>(R.id.lfl).showError(msg)
    }

    override fun psAPIGetMidPageSelfProductList(dataList: MutableList<SelfProductBean>?) {
        // A null or empty list shows no-data and returns before the adapter is cleared, so no rows
        // are removed.
        if (dataList.isNullOrEmpty()){
            requireView().findViewById<LoadingNesLayout>(R.id.lfl).showNoData(getString(R.string.no_data))
            return
        }
        requireView().findViewById<LoadingNesLayout>(R.id.lfl).clear()
        // Clearing first means a repeated response, such as one after a retry, replaces the rows
        // instead of adding duplicates.
        mHomeAllRvAdapter.clearAll()
        // A show type of 0 passes the whole list in one HomeBean with type 57 and the flag set to
        // true. Any other show type gives each product its own HomeBean of type -1, whose
        // HomeModelVo carries mShowType and a one-element list, with the flag set to false. For
        // example, three products with show type 1 make three renderingRvLayout calls.
        if (mShowType==0){
            HomeRvHelp.renderingRvLayout(
                mHomeAllRvAdapter,
                HomeBean(57, null, null, null, null, 0, null, 0f, null, null, null, null, dataList,null),
                34,mContext,true)
        } else {
            // Each product is rendered as its own single-item block
            dataList.forEach {
                    HomeRvHelp.renderingRvLayout(
                        mHomeAllRvAdapter,
                        HomeBean(-1, HomeModelVo(0, null, null, null, null, null, null, null, 0, 0, mShowType, 0, 0, 0, 0, 0, null, null, null, 0, null, null, 0,listOf(it),null),null,null,null,0,null,0f,null,null,null,null,null,null),
                        34,mContext,false)
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // onResume passes 0 and onPause passes 1, so the adapter's auto view status follows the
        // fragment's resumed state.
        mHomeAllRvAdapter.changeAutoViewStatus(0)
        // Every resume logs "self_mid_tab_click" with the category id under "vL1" and the
        // activity's transfer field, so returning to this tab logs it again.
        EventHelp.instance.logEvent(mContext,"self_mid_tab_click",
            mapOf("vL1" to mCategoryId),transferField = baseActivity.mTransferField)
    }

    override fun onPause() {
        super.onPause()
        mHomeAllRvAdapter.changeAutoViewStatus(1)
    }
}
