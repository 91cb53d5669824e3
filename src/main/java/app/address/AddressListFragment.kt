/*
 * Shows one level of an address area list. loadData maps the fragment's type to a level and parent
 * id, reload stores them, and requestData asks AreaPresenter for the areas and shows the loading
 * view. The presenter answers through the AddressView callbacks. onAreasLoaded sorts the rows,
 * fills the adapter and, for more than one row, installs group headers and a side index bar.
 * showError shows the message with a retry. initData must run before any request, because it
 * creates the lateinit presenter and the adapter that the other methods use.
 */
package app.address

import shop.address.AddressClassAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseFragment
import adapter.base.BaseListAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.AddressClassBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.valrenor.shopsave.utils.view.rv.decoration.weiget.SideBar
import androidx.core.content.ContextCompat
import app.recycler.GroupHeaderDecoration
import app.shipaddress.AddressView
import app.shipaddress.AreaPresenter
import sidebar.IndexChangeListener
import app.display.DensityUtil

class AddressListFragment : BaseFragment(), AddressView {
    /**
     * Sets the adapter's style and, in loadData, which level to load. It is read from the
     * arguments in initData.
     */
    var type = 0
    /**
     * Parent area id for loads that are not first loads. A request is made only when it is above
     * zero.
     */
    private var upId: Long = 0
    private var level = 0
    private lateinit var groupHeaderDecoration: GroupHeaderDecoration
    private var adapter: AddressClassAdapter? = null

    private lateinit var presenter: AreaPresenter

    /**
     * When true, requestData ignores level and upId and asks for level 0 with parent 0.
     */
    private var firstLoad = true

    fun reload(firstLoad: Boolean, level: Int, upId: Long) {
        this.firstLoad = firstLoad
        this.level = level
        this.upId = upId
        requestData()
    }

    fun requestData() {
        if (firstLoad) {
            presenter.loadAreas(firstLoad, 0, 0)
            (view?.findViewById<View>(R.id.lfl) as LoadingFrameLayout2).showLoading()
        } else {
            // Example: with firstLoad false and upId 0, no request is sent and the loading view is
            // not shown, yet the list is still cleared below.
            if (upId > 0) {
                presenter.loadAreas(firstLoad, level, upId)
                (view?.findViewById<View>(R.id.lfl) as LoadingFrameLayout2).showLoading()
            }
        }
        // Runs whether or not a request went out, so old rows disappear before any new result
        // arrives.
        adapter?.clearItems()
    }

    override fun initListeners() {
        (view?.findViewById<View>(R.id.lfl) as LoadingFrameLayout2).setErrorClickListener {
            // Retries with the level, parent and first-load flag left by the last reload.
            requestData()
        }
    }

    /**
     * adapter is null until initData runs, so a listener passed in earlier is dropped.
     */
    fun setItemClickListener(listener: BaseListAdapter.OnItemClickListener<AddressClassBean>) {
        adapter?.setItemClickListener(listener)
    }

    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            type = bundle.getInt("type", 0)
            upId = bundle.getLong("upId", 0)
        }
        presenter = AreaPresenter(mContext, this)
        groupHeaderDecoration = GroupHeaderDecoration(mContext)
        // The adapter is built with type, so type must already be read from the bundle at this
        // point.
        adapter = AddressClassAdapter(mContext, type)
        (view?.findViewById<View>(R.id.rv) as RecyclerView).layoutManager = LinearLayoutManager(mContext)
        (view?.findViewById<View>(R.id.rv) as RecyclerView).adapter = adapter
        (view?.findViewById<View>(R.id.side_bar) as SideBar).visibility = View.INVISIBLE
    }

    override fun getLayoutId(): Int = R.layout.fragment_address_class_list

    override fun showError(apiType: String, code: Int, msg: String) {
        (view?.findViewById<View>(R.id.lfl) as LoadingFrameLayout2).showError(msg)
    }

    override fun showLoading(apiType: String, show: Boolean) {}

    override fun onRefresh() {
    }

    override fun onAreasLoaded(
        firstLoad: Boolean,
        level: Int,
        upId: Long,
        list: List<AddressClassBean>?
    ) {
        // A null or empty result hides the loading view and returns.
        if (list == null || list.isEmpty()) {
            (view?.findViewById<View>(R.id.lfl) as LoadingFrameLayout2).hide()
            return
        }
        // Clearing the items and removing the decoration before re-adding it stops a repeat load
        // from stacking a second header decoration or mixing old rows with new ones.
        adapter?.clearItems()
        (view?.findViewById<View>(R.id.rv) as RecyclerView).removeAllViews()
        (view?.findViewById<View>(R.id.rv) as RecyclerView).removeItemDecoration(groupHeaderDecoration)
        // sortedWith is stable, so rows with equal sort values keep the order they arrived in.
        val sortedList = list.sortedWith(SortComparator())

        // titles holds one initial per sorted row, matching adapter positions. indexes holds each
        // initial once, in first-seen order. Example: initials A, A, B give titles [A, A, B] and
        // indexes [A, B].
        val titles = ArrayList<String>()
        val indexes = ArrayList<String>()
        for (bean in sortedList) {
            titles.add(bean.initials)
            if (!indexes.contains(bean.initials)) {
                indexes.add(bean.initials)
            }
        }
        adapter?.addAll(sortedList)
        // This counts rows, not distinct initials. A single row sets the side bar invisible and
        // draws no headers.
        if (titles.size > 1) {
            groupHeaderDecoration.apply {
                this.titles = titles
                // Sizes are given in dp and converted to pixels for the current display: 15 dp
                // header height, 20 dp title padding and 12 dp text.
                headerHeight = DensityUtil.dp2px(this.context, 15f)
                titlePadding = DensityUtil.dp2px(this.context, 20f)
                val bgColor = ContextCompat.getColor(mContext, R.color.address_line_normal)
                bgPaint.color = bgColor
                val textColor = ContextCompat.getColor(mContext, R.color.toolbar_title)
                textPaint.color = textColor
                textPaint.textSize = DensityUtil.dp2px(this.context, 12f).toFloat()
                drawHeader = false
            }
            (view?.findViewById<View>(R.id.rv) as RecyclerView).addItemDecoration(groupHeaderDecoration)

            // Jumps the list to the position picked on the side bar, then aligns that row with the
            // top of the list through scrollToPositionWithOffset with offset 0.
            val indexListener = object : IndexChangeListener {
                override fun onIndexChanged(s: String?, pos: Int) {
                    if (pos != -1) {
                        (view?.findViewById<View>(R.id.rv) as RecyclerView).scrollToPosition(pos)
                    }
                    val mLayoutManager = (view?.findViewById<View>(R.id.rv) as RecyclerView).layoutManager as LinearLayoutManager
                    mLayoutManager.scrollToPositionWithOffset(pos, 0)
                }

                override fun onReleased() {}
            }
            (view?.findViewById<View>(R.id.side_bar) as SideBar).apply {
                // The side bar gets the per-row titles here and, below, the distinct index letters
                // it draws.
                this.indexes = titles
                indexChangeListener = indexListener
            }
            (view?.findViewById<View>(R.id.side_bar) as SideBar).setIndexsArray(indexes)
            (view?.findViewById<View>(R.id.side_bar) as SideBar).visibility = View.VISIBLE
        } else {
            (view?.findViewById<View>(R.id.side_bar) as SideBar).visibility = View.INVISIBLE
        }
        (view?.findViewById<View>(R.id.lfl) as LoadingFrameLayout2).hide()
    }

    /**
     * Each of the three type codes picks what to load. The first does a first load, and the next
     * two load levels 1 and 2 under upId. Any other type loads nothing.
     */
    override fun loadData() {
        when (type) {
            2021082801 -> reload(true, -1, -1)
            2021082802 -> reload(false, 1, upId)
            2021082803 -> reload(false, 2, upId)
        }
    }

    /**
     * Orders rows by ascending sort value using compareValues.
     */
    internal class SortComparator : Comparator<AddressClassBean> {
        override fun compare(o1: AddressClassBean, o2: AddressClassBean): Int {
            return compareValues(o1.sort, o2.sort)
        }
    }

    companion object Factory {
        /**
         * The keys "type" and "upId" must match the ones read in initData.
         */
        fun newInstance(type: Int, upId: Long): AddressListFragment {
            val fragment = AddressListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putLong("upId", upId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
