/*
 * Shows a two-pane category screen: a vertical tab list and a grouped content list, both filled
 * from the same list the presenter delivers to showCategories. Because both adapters hold the same
 * items, a tab index and a content-row index refer to the same category. Tapping a tab highlights
 * it and jumps the content list to that index, and scrolling the content list highlights the tab
 * of its first visible row. initListeners and loadData use the presenter and adapters created in
 * initData, so initData has to have run first.
 */
package app.cart2

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import adapter.base.BaseFragment
import adapter.base.BaseListAdapter
import analytics.EventLogger
import analytics.PositionListener
import app.address.CallbackDispatcher
import app.request.CategoryView
import app.request.CustomCategoryPresenter
import app.selforder.CategoryGroupAdapter
import app.selforder.SelfCategoryAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.SelfCategoryBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.valrenor.shopsave.utils.view.rv.XLinearLayoutManager
import kotlinx.android.synthetic.main.self_category_fragment.*

class SelfCategoryFragment : BaseFragment(), CategoryView {

    companion object {
        const val DEFAULT_OFFSET = 0
    }

    // Read from the "categoryId" argument and left at 0 when there is no bundle; sent to the
    // presenter and logged on each resume.
    var categoryId: Long = 0

    lateinit var mSelfCategoryPersenter: CustomCategoryPresenter
    private lateinit var mSelfTabCategoryRvAdapter: SelfCategoryAdapter
    private lateinit var mSelfCategoryRvAdapter: CategoryGroupAdapter

    override fun getLayoutId(): Int {
        return R.layout.self_category_fragment
    }

    override fun initListeners() {
        lfl.setErrorClickListener(CallbackDispatcher(this))
        mSelfTabCategoryRvAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<SelfCategoryBean?> {
            override fun onItemClick(position: Int, item: SelfCategoryBean?) {
                val data = item as SelfCategoryBean
                mSelfTabCategoryRvAdapter.selectCategory(position)
                rv_tab.smoothScrollToPosition(position)
                val layoutManager = rv.layoutManager as LinearLayoutManager
                // An offset of 0 pins the chosen group to the top of rv, so a tap on tab 3 brings
                // group 3 to the top.
                layoutManager.scrollToPositionWithOffset(position, 0)

                // vL1 is 2 for a tab tap, while onResume logs the same event with vL1 1.
                EventLogger.instance.logEvent(mContext, "self_category_grade_click", mapOf("vL1" to 2L, "vL2" to data.id))
            }
        })

        rv.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A new listener is built on every scroll callback; it only forwards the position
                // to the tab adapter and tab list.
                val listener = object: PositionListener {
                    override fun onPositionSelected(position: Int) {
                        mSelfTabCategoryRvAdapter.selectCategory(position)
                        rv_tab.smoothScrollToPosition(position)
                    }
                }
                // Select the tab of the first visible category
                val layoutManager = rv.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // rv is given a LinearLayoutManager in initData, so this branch is the one
                    // taken; if group 5 is the topmost visible row, tab 5 is selected.
                    listener.onPositionSelected((rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
                } else if (layoutManager is StaggeredGridLayoutManager) {
                    val manager = rv.layoutManager as StaggeredGridLayoutManager
                    // One slot per span is filled, and only the first span's first visible item
                    // drives the tab selection.
                    val positions = IntArray(manager.spanCount)
                    manager.findFirstVisibleItemPositions(positions)
                    listener.onPositionSelected(positions[0])
                }
            }
        })
    }

    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            this.categoryId = bundle.getLong("categoryId")
        }

        mSelfCategoryPersenter = CustomCategoryPresenter(mContext, this)

        mSelfTabCategoryRvAdapter = SelfCategoryAdapter(mContext)
        rv_tab.layoutManager = XLinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv_tab.adapter = mSelfTabCategoryRvAdapter

        mSelfCategoryRvAdapter = CategoryGroupAdapter(mContext)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mSelfCategoryRvAdapter
    }

    override fun loadData() {
        lfl.showLoading()
        mSelfCategoryPersenter.loadCustomCategories(categoryId)
    }

    override fun showLoading(apiType: String, isLoading: Boolean) {
    }

    override fun showError(apiType: String, errorCode: Int, msg: String) {
    }

    override fun showCategories(list: List<SelfCategoryBean>?) {
        // On a null or empty list, the empty message is shown and both adapters keep whatever
        // items they already had.
        if (list.isNullOrEmpty()) {
            lfl.showEmpty(getString(R.string.search_no_product1))
            return
        }

        lfl.hide()
        // Marks the first category so that tab 0 starts highlighted before any tap or scroll.
        list[0].isSelected = true
        // Clearing before addAll makes a reload replace the items rather than append to them.
        mSelfTabCategoryRvAdapter.clearItems()
        mSelfTabCategoryRvAdapter.addAll(list)

        mSelfCategoryRvAdapter.clearItems()
        mSelfCategoryRvAdapter.addAll(list)
    }

    fun onRecycle() {
    }

    override fun onResume() {
        super.onResume()
        EventLogger.instance.logEvent(mContext, "self_category_grade_click", mapOf("vL1" to 1L, "vL2" to categoryId))
    }
}
