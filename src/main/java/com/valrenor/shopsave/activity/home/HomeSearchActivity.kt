package com.valrenor.shopsave.activity.home

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callback2.ActivityCallback
import app.callback2.UiTaskRunnable
import app.intl.OnSingleClickListener
import app.network.GsonProvider
import app.request.ProductSearchPresenter
import app.request.ProductSearchView
import app.search.adapter.SearchAdapter
import app.search.history.ActivityActionListener
import app.search.history.HistoryWordClickListener
import app.search.history.SearchEditorActionListener
import app.zenlano.ZenlaNoSelfUtil
import com.valrenor.shopsave.R
import com.valrenor.shopsave.SEARCH_SELF_PRODUCT
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BasePageData
import com.valrenor.shopsave.bean.SearchBean
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import kotlinx.android.synthetic.main.activity_home_search.*
import unnamed.SharedPrefsUtil

/**
 * The product search screen, opened from the home and category search boxes, a product's tags and
 * JumpHelper's search jump. It shows the search box, the search history (newest first, kept in
 * prefs under "11product_search", see SharedPrefsUtil.getProductSearchHistory) and the self-shop
 * products that ProductSearchPresenter finds, listed by SearchAdapter under the sort and filter bar
 * of ZenlaNoSelfUtil (page type 2021121301, the search result page).
 *
 * Extras: "searchInfo" (a keyword searched at once), "searchType" (sent when positive) and
 * "categoryId" (the custom category searched in, sent when positive).
 */
class HomeSearchActivity : BaseActivity(), OnSingleClickListener, ProductSearchView,
    ZenlaNoSelfUtil.ZenlaNoListener {

    lateinit var mZenlaNoSelfUtil: ZenlaNoSelfUtil
    lateinit var presenter: ProductSearchPresenter
    lateinit var adapter: SearchAdapter

    /** The next page to request: 1 for a new search, advanced after each page that arrives. */
    var pageNum = 1
    val pageSize = 20
    var searchType = 0
    var categoryId = 0L

    /** The keyword of the search shown; a new search takes it from the search box. */
    var keyword = ""

    // Sort and filter values as ZenlaNoSelfUtil last reported them (-1: default order).
    private var sortField = -1
    private var sortType = -1
    private var colors: List<String>? = null
    private var sizes: List<String>? = null
    private var discountLower = 0.0
    private var discountUpper = 0.0
    private var priceLower = 0.0
    private var priceUpper = 0.0

    override fun initData() {
        setContentView(R.layout.activity_home_search)
    }

    override fun initListener() {
        searchType = intent.getIntExtra("searchType", 0)
        categoryId = intent.getLongExtra("categoryId", 0L)
        keyword = intent.getStringExtra("searchInfo") ?: ""
        presenter = ProductSearchPresenter(this, this)
        adapter = SearchAdapter(this)
        rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.adapter = adapter
        mZenlaNoSelfUtil = ZenlaNoSelfUtil(ll_sort_self, this)
        mZenlaNoSelfUtil.bindViews(2021121301, categoryId, this)
    }

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_search.setOnClickListener(this)
        et_back.setOnEditorActionListener(SearchEditorActionListener(this))
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(false)
        srfl.setOnLoadMoreListener(ActivityCallback(this))
        lfl.setErrorClickListener(ActivityActionListener(this))
    }

    override fun onDataLoaded() {
        showHistory()
        if (TextUtils.isEmpty(keyword)) {
            ll_result.visibility = View.GONE
            showKeyboard(et_back, false)
        } else {
            search(keyword = keyword)
        }
    }

    /**
     * Puts [keyword], when given, into the search box. [isNew] starts a new search from page 1 with
     * the text of the box (an empty box searches nothing); otherwise the page in [pageNum] of the
     * current search is requested again (retry, load more).
     */
    fun search(isNew: Boolean = true, keyword: String? = null) {
        if (keyword != null) {
            et_back.setText(keyword)
            et_back.setSelection(keyword.length)
        }
        if (isNew) {
            val text = et_back.text.toString().trim()
            if (TextUtils.isEmpty(text)) {
                return
            }
            this.keyword = text
            pageNum = 1
            saveHistory(text)
            showHistory()
            ll_history.visibility = View.GONE
            ll_result.visibility = View.VISIBLE
            lfl.showLoading()
        }
        presenter.searchProducts(
            0, pageNum, pageSize, searchType, sortField, sortType, this.keyword, pageNum > 1,
            categoryId, colors?.toMutableList(), sizes?.toMutableList(),
            discountLower, discountUpper, priceLower, priceUpper
        )
    }

    /** The stored history, newest first; the word searched moves to the front. */
    private fun saveHistory(word: String) {
        val history = (SharedPrefsUtil.getProductSearchHistory(this) ?: listOf()).toMutableList()
        history.remove(word)
        history.add(0, word)
        SharedPrefsUtil.put(this, "11product_search", GsonProvider.INSTANCE.toJson(history))
    }

    /** One chip a stored word; UiTaskRunnable then keeps the first two lines and shows "more". */
    private fun showHistory() {
        val history = SharedPrefsUtil.getProductSearchHistory(this)
        fbl.removeAllViews()
        iv_show_more_history.visibility = View.GONE
        if (history.isNullOrEmpty()) {
            ll_history.visibility = View.GONE
            return
        }
        ll_history.visibility = View.VISIBLE
        for (word in history) {
            val chip = LayoutInflater.from(this).inflate(R.layout.item_search_history, fbl, false) as TextView
            chip.text = word
            chip.setSingleClickListener(block = HistoryWordClickListener(this, word))
            fbl.addView(chip)
        }
        fbl.post(UiTaskRunnable(this))
    }

    override fun onSortChanged(
        isChanged: Boolean,
        sortField: Int,
        sortType: Int,
        colors: List<String>?,
        sizes: List<String>?,
        discountLower: Double,
        discountUpper: Double,
        priceLower: Double,
        priceUpper: Double,
        categoryIds: List<Long>
    ) {
        this.sortField = sortField
        this.sortType = sortType
        this.colors = colors
        this.sizes = sizes
        this.discountLower = discountLower
        this.discountUpper = discountUpper
        this.priceLower = priceLower
        this.priceUpper = priceUpper
        if (isChanged) {
            search(true)
        }
    }

    override fun showSearchResult(result: BasePageData<SelfProductBean>?, isLoadMore: Boolean) {
        srfl.finishLoadMore()
        val records = result?.records
        if (!isLoadMore) {
            adapter.clearItems()
        }
        if (records.isNullOrEmpty()) {
            if (!isLoadMore) {
                lfl.showEmpty(getString(R.string.no_data_found))
            }
            srfl.setEnableLoadMore(false)
            return
        }
        lfl.hide()
        adapter.keyword = keyword
        adapter.addAll(records.map { SearchBean(xItemType = SEARCH_SELF_PRODUCT, selfProductBean = it) })
        srfl.setEnableLoadMore(records.size >= pageSize)
        pageNum++
    }

    override fun showLoading(apiType: String, show: Boolean) {
        if (!show) {
            srfl.finishLoadMore()
        }
    }

    /** A failed first page shows the error view (its retry searches again); a failed later page a toast. */
    override fun showError(apiType: String, code: Int, msg: String) {
        if (pageNum == 1) {
            lfl.showError(msg)
        } else {
            showToast(msg)
        }
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
            tv_search -> {
                hideKeyboard(et_back)
                search(true)
            }
        }
    }

    companion object {
        fun start(context: Context, searchInfo: String = "", searchType: Int = 0, categoryId: Long = 0L) {
            val intent = Intent(context, HomeSearchActivity::class.java)
            intent.putExtra("searchInfo", searchInfo)
            intent.putExtra("searchType", searchType)
            intent.putExtra("categoryId", categoryId)
            context.startActivity(intent)
        }
    }
}
