/*
 * Shows one category tab of a middle page as a staggered grid of products, with loading, empty and
 * error states shown through lfl. initData restores showType, midPageId and categoryId from a
 * saved bundle and builds the adapter. loadData requests the first page and hands the response to
 * a MidPageListCallback built on a MidPagePresenter. showMidPageList rebuilds the adapter's items
 * from the product records. The adapter is lateinit, so showMidPageList, onPause and onResume
 * depend on initData having run first.
 */
package app.cart2

import android.os.Bundle
import analytics.EventLogger
import adapter.base.BaseFragment
import app.tasks.MapParams
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.bean.MidPageListBean
import error.ErrorClickActions
import app.home2.HomeAdapter
import app.home2.HomeRvHelper
import kotlinx.android.synthetic.main.fragment_mid_page.*
import app.request.MidPageView
import app.request.MidPagePresenter
import app.request.MidPageListCallback
import app.network.ApiServiceFactory
import app.common.CommonUtils
import app.click.ContextBinder

@Deprecated("")
class MidPageFragment : BaseFragment(), MidPageView {
    /**
     * Starts at defaultShowType (0), which selects the single combined item in showMidPageList;
     * any other value gives one item per product.
     */
    private var showType = defaultShowType
    private var midPageId = 0L
    private var categoryId = 0L

    private lateinit var mHomeAllRvAdapter: HomeAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_mid_page
    }

    override fun initView() {
        lfl.setErrorClickListener(ErrorClickActions.DEFAULT_LISTENER)
    }

    override fun initListeners() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only a restored bundle sets these values; without one, showType stays 0, both ids stay
        // 0L, and those zeros go into the request.
        if (savedInstanceState != null) {
            showType = savedInstanceState.getInt("showType", defaultShowType)
            midPageId = savedInstanceState.getLong("midPageId")
            categoryId = savedInstanceState.getLong("categoryId")
        }

        mHomeAllRvAdapter = HomeAdapter(mContext)
        HomeRvHelper.setupStaggeredGrid(rv, mHomeAllRvAdapter, 8f, 8f)
    }

    override fun loadData() {
        lfl.showLoading()
        // The tab's products: the middle page and this tab's category id, the first page.
        val presenter = MidPagePresenter(mContext, this)
        // A fixed first page of 40 products; nothing in this class asks for later pages.
        val params = mutableMapOf<String, Any>("midPageId" to midPageId, "categoryId" to categoryId, "pageNum" to 1, "pageSize" to 40)
        val observable = ApiServiceFactory.getService(mContext)
            .getMidPageList(CommonUtils.appendQueryParams(mContext, "midPageSelf/getMidPageSelfProductListNew", params))
        ContextBinder.bindContext(mContext, "context", mContext, observable).subscribe(MidPageListCallback(presenter, mContext))
    }

    override fun showError(apiType: String, errorCode: Int, msg: String) {
        lfl.showError(msg)
    }

    override fun showLoading(apiType: String, show: Boolean) {
    }

    override fun showMidPageList(data: MidPageListBean?) {
        val productList = data?.midPageSelfProductDetailsVoPage?.records
        // Null data, a missing page or an empty records list all show the empty message. Returning
        // here leaves the adapter's earlier items untouched under the overlay.
        if (data == null || productList.isNullOrEmpty()) {
            lfl.showEmpty(getString(R.string.no_data))
            return
        }

        lfl.hide()
        // Clearing first makes each response replace the grid's contents rather than append to
        // them.
        mHomeAllRvAdapter.clearItems()
        // Show type 0 adds all products as one item, other types add one item per product
        if (showType == 0) {
            HomeRvHelper.addHomeItems(
                mHomeAllRvAdapter,
                HomeBean(57, selfProductDetailsVoList = productList, parameter1 = midPageId, parameter2 = categoryId),
                34, mContext,
                addProducts = true
            )
        } else {
            productList?.forEach {
                HomeRvHelper.addHomeItems(
                    mHomeAllRvAdapter,
                    HomeBean(
                        -1,
                        homeModelVo = HomeModelVo(showType = showType, selfProductDetailsVoList = listOf(it)),
                        parameter1 = midPageId,
                        parameter2 = categoryId
                    ), 34, mContext,
                    addProducts = false
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mHomeAllRvAdapter.setPlaybackActive(1)
    }

    override fun onResume() {
        super.onResume()
        mHomeAllRvAdapter.setPlaybackActive(0)
        // Logs the tab view on every resume, keyed by categoryId with the "vL1" label, together
        // with the host activity's transferData.
        EventLogger.instance.logEvent(mContext, "self_mid_tab_click", MapParams.of(categoryId, "vL1"), common = baseActivity.transferData)
    }

    companion object {
        const val defaultShowType = 0
    }
}
