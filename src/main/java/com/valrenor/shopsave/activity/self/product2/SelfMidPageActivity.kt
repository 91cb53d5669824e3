/*
 * Shows one mid page, chosen by the midPageId intent extra, as a banner, a coupon strip and a
 * pager with one MidPageFragment for each product category. initView builds the coupon and
 * category-grid adapters, and initListener then wires them. onDataLoaded asks MidPageSelfPresenter
 * for the page, and the presenter answers through showMidPageData or showError. showMidPageData
 * fills the pager, tabs, grid, banner and coupons from one SelfMidPagesBean, and the tab listener
 * restyles the custom tab views that it inflates. The down arrow shows or hides the category grid,
 * and picking a grid cell moves the pager and closes the grid again.
 */
package com.valrenor.shopsave.activity.self.product2

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.login.LoginActivity
import com.valrenor.shopsave.activity.self.mine.SelfProListByCouponActivity
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.BaseData
import com.valrenor.shopsave.bean.MidpageSelfProductCategoryVo
import com.valrenor.shopsave.bean.ProductCoupon
import com.valrenor.shopsave.bean.SelfMidPagesBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.youth.banner.Banner

import app.selforder.MidpageCategoryAdapter
import app.product.banner.ProductBannerAdapter
import app.adapters.CouponAdapter
import app.cart2.MidPageFragment
import app.popup.PointReciprocalPopup
import app.request.ApiCallback
import app.request.MidPageSelfPresenter
import app.request.CouponReceiveCallback
import app.intl.JumpHelper
import app.intl.OnSingleClickListener
import androidx.core.content.ContextCompat
import app.network.ApiServiceFactory
import app.callback2.AppBarOffsetListener
import app.click.ContextBinder
import adapter.base.BaseListAdapter
import unnamed.SharedPrefsUtil
import io.reactivex.Observable
import app.config.AppRuntimeCache

@Deprecated("")

class SelfMidPageActivity : BaseActivity(), OnSingleClickListener, ApiCallback {

    /**
     * Set from the intent in initView, where any value not above zero ends the screen. Every pager
     * fragment receives it as an argument.
     */
    var midPageId: Long = 0
    val midPagePresenter = MidPageSelfPresenter(this, this)

    /**
     * Kept from the last non-null showMidPageData call and stays null until data arrives.
     */
    private var midPageData: SelfMidPagesBean? = null
    private lateinit var midTabAdapter: MidpageCategoryAdapter
    private lateinit var couponAdapter: CouponAdapter
    /**
     * Created only after the id check in initView passes, so onDestroy tests isInitialized before
     * dismissing it.
     */
    lateinit var pointPopup: PointReciprocalPopup

    override fun initData() {
        setContentView(R.layout.activity_midpage_page)
    }

    override fun initView() {
        super.initView()
        midPageId = intent.getLongExtra("midPageId",0)
        // A missing extra reads as 0, the default passed above, so it also takes this path.
        if (midPageId<=0){
            showToast(getString(R.string.public_incomplete_data))
            finish()
            return
        }

        couponAdapter = CouponAdapter(this,2)
        findViewById<RecyclerView>(R.id.rv_coupon).run {
            layoutManager = LinearLayoutManager(this@SelfMidPageActivity, RecyclerView.HORIZONTAL, false)
            adapter = couponAdapter
        }

        // Anchored to the coordinator layout, which showMidPageData may later give a background
        // colour.
        pointPopup = PointReciprocalPopup(this, findViewById(R.id.cool))

        midTabAdapter = MidpageCategoryAdapter()
        findViewById<RecyclerView>(R.id.rv_tab).run {
            // Two columns. This grid is the expanded list of category tabs, and the down arrow
            // hides or shows it.
            layoutManager = GridLayoutManager(this@SelfMidPageActivity, 2)
            adapter = midTabAdapter
        }
    }

    override fun initListener() {
        // initView finishes the screen for a missing midPageId before its adapters are made.
        if (isFinishing) return
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_down).setOnClickListener(this)
        findViewById<LoadingFrameLayout2>(R.id.lfl).setErrorClickListener {
            onDataLoaded()
        }
        // Posted so the resize runs once the view is attached. The spacer's height is set to the
        // cached status bar height.
        findViewById<View>(R.id.bar).post {
            val lp = findViewById<View>(R.id.bar).layoutParams
            lp.height = AppRuntimeCache.getInstance().statusBarHeight
            findViewById<View>(R.id.bar).layoutParams = lp
        }
        findViewById<AppBarLayout>(R.id.abl).addOnOffsetChangedListener(AppBarOffsetListener(this))

        // 中间tab点击
        midTabAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<MidpageSelfProductCategoryVo> {
            override fun onItemClick(position: Int, data: MidpageSelfProductCategoryVo) {
                // Grid position equals pager position because both are filled from the same
                // category list. The arrow click that follows toggles the grid closed through
                // onSingleClick.
                findViewById<ViewPager>(R.id.vp).setCurrentItem(position)
                findViewById<ImageView>(R.id.iv_down).performClick()
            }
        })

        val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(p0: TabLayout.Tab?) {}

            override fun onTabSelected(selectedTab: TabLayout.Tab?) {
                if (selectedTab != null) {
                    // Walks every tab, not only the old and new ones, so the selected tab is drawn
                    // green and bold with its icon and all others black and normal without it.
                    for (i in 0 until findViewById<TabLayout>(R.id.tbl).tabCount){
                        val tab = findViewById<TabLayout>(R.id.tbl).getTabAt(i)?:return
                        // Tabs only get custom views in showMidPageData, so tabs without one are
                        // left alone.
                        if (tab.customView != null){
                            val icon = tab.customView!!.findViewById<ImageView>(R.id.iv_icon)
                            val title = tab.customView!!.findViewById<TextView>(R.id.tv_title)
                            if (tab.position == selectedTab.position){
                                icon.visibility = View.VISIBLE
                                title.setTextColor(ContextCompat.getColor(this@SelfMidPageActivity, R.color.green_21))
                                title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            }else{
                                icon.visibility = View.INVISIBLE
                                title.setTextColor(ContextCompat.getColor(this@SelfMidPageActivity, R.color.black_5))
                                title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            }
                        }
                    }
                }
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {}

        }
        findViewById<TabLayout>(R.id.tbl).let { tbl->
            tbl.addOnTabSelectedListener(onTabSelectedListener)
        }
        findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                midPageData?.midPageSelfProductCategoryList?.get(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        couponAdapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<ProductCoupon> {
            override fun onItemClick(position: Int, data: ProductCoupon) {
                // When isReceiver is 0, a user with no stored token is sent to login and anyone
                // else posts a receive request. Any other value opens the product list for this
                // coupon id.
                if (data.isReceiver==0){
                    if (TextUtils.isEmpty(SharedPrefsUtil.getUserToken(this@SelfMidPageActivity))) {
                        LoginActivity.start(this@SelfMidPageActivity, 0)
                        return
                    }
                    val presenter = couponAdapter.couponTypeHelper
                    val map = LinkedHashMap<String, Any>()
                    map["couponId"] = data.cpId
                    // The request body holds only couponId. CouponReceiveCallback is given the
                    // coupon and its position, so it can act on that item once the post returns.
                    val observable: Observable<BaseData<String>> = ApiServiceFactory.getService(presenter.context).postReceiveCoupon(map)
                    ContextBinder.bindContext(presenter.context, "context", presenter.context, observable)
                        .subscribe(CouponReceiveCallback(presenter, data, position, presenter.context))
                }else{
                    SelfProListByCouponActivity.start(this@SelfMidPageActivity,data.cpId,null)
                }
            }
        })
    }

    override fun onDataLoaded() {

        // The result comes back through showMidPageData or showError.
        midPagePresenter.loadMidPageSelfData(midPageId)
        findViewById<LoadingFrameLayout2>(R.id.lfl).showLoading()
    }

    override fun showMidPageData(data: SelfMidPagesBean?) {
        // A null result shows the empty state and leaves midPageData and the views as they were.
        if (data==null){
            findViewById<LoadingFrameLayout2>(R.id.lfl).showEmpty(getString(R.string.public_no_records))
            return
        }
        findViewById<LoadingFrameLayout2>(R.id.lfl).hide()
        midPageData = data

        // Maps the server's productShowType to the showType that every fragment gets. For example,
        // 1 becomes 26 and 4 becomes 27, while null or an unlisted value becomes -1.
        val showType = when (data.midpageSelfToLanguage?.productShowType) {
            3 -> 0
            1 -> 26
            2 -> 28
            4 -> 27
            else -> -1
        }
        data.midPageSelfProductCategoryList?.let { clist ->
            findViewById<ViewPager>(R.id.vp).run {
                adapter = CategoryPagerAdapter(supportFragmentManager, showType, clist)
                // Keeps up to 40 pages on each side of the current one alive instead of rebuilding
                // them on swipe.
                offscreenPageLimit = 40
            }
            // Creates one tab per page, titled by getPageTitle. This must come before the
            // custom-view loop below, which reads tabCount and each tab's text.
            findViewById<TabLayout>(R.id.tbl).setupWithViewPager(findViewById(R.id.vp))

            // With more than three categories, the grid is refilled and the down arrow appears.
            // With three or fewer, the arrow is gone and the grid is not touched.
            if (clist.size > 3) {
                midTabAdapter.clearItems()
                midTabAdapter.addAll(clist)
                findViewById<ImageView>(R.id.iv_down).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_down).visibility = View.GONE
            }
        }
        for (i in 0 until findViewById<TabLayout>(R.id.tbl).tabCount){
            // Each tab gets its own inflated view. Tab 0 is styled as selected here because the
            // selection listener found no custom views to style when the tabs were first created.
            val tabView = LayoutInflater.from(this).inflate(R.layout.include_cattab,null)
            val icon = tabView.findViewById<ImageView>(R.id.iv_icon)
            val title = tabView.findViewById<TextView>(R.id.tv_title)
            if (i==0){
                icon.visibility = View.VISIBLE
                title.setTextColor(ContextCompat.getColor(this@SelfMidPageActivity, R.color.green_21))
                title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }else{
                icon.visibility = View.INVISIBLE
            }
            findViewById<TabLayout>(R.id.tbl).getTabAt(i)?.let { tab->
                title.text = tab.text
                tab.customView = tabView
            }
        }
        // Only a non-empty colour string replaces the layout's background.
        if (!TextUtils.isEmpty(data.midpageSelfToLanguage?.backgroundColor)) {
            findViewById<CoordinatorLayout>(R.id.cool).setBackgroundColor(Color.parseColor(data.midpageSelfToLanguage?.backgroundColor))
        }
        // A null or empty title clears the label instead of keeping an earlier one.
        if (TextUtils.isEmpty(data.midpageSelfToLanguage?.title)) {
            findViewById<TextView>(R.id.tv_back).text = ""
        } else {
            findViewById<TextView>(R.id.tv_back).text = data.midpageSelfToLanguage?.title
        }
        if (data.midpageSelfToLanguage?.midPageCouponList.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rv_coupon).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_coupon).visibility = View.VISIBLE
            couponAdapter.addAll(data.midpageSelfToLanguage?.midPageCouponList)
        }

        data.midpageSelfToLanguage?.let { goods ->
            goods.midPageBannerVoList?.let { list ->
                val pics = ArrayList<String>().apply {
                    // pics keeps the order of list, so the banner position passed to the click
                    // handler indexes straight back into list for its jump target.
                    list.forEach {
                        add(it.image)
                    }
                }
                val adapter = ProductBannerAdapter(this, "", pics, 5)
                adapter.itemClickListener = object : ProductBannerAdapter.ItemClickListener {
                    override fun onItemClick(position: Int) {
                        JumpHelper.jump(list[position].jump, this@SelfMidPageActivity)
                    }
                }
                findViewById<Banner<String, ProductBannerAdapter>>(R.id.banner).setAdapter(adapter)
            }
        }

        transferData?.let {
            // The popup shows only when transferData holds point_reciprocal_type as an Int equal
            // to 1. Any other type or value does nothing.
            when (it["point_reciprocal_type"]) {
                is Int ->
                    if (it["point_reciprocal_type"] == 1)
                        pointPopup.show(20)
            }
        }
    }

    override fun showLoading(apiType: String, loading: Boolean) {
    }

    override fun onViewReady() {
    }

    /**
     * Requests other than the mid-page load come from the same presenter callback, which is why
     * the apiType is checked.
     */
    override fun showError(apiType: String, code: Int, msg: String) {
        // A failed mid-page load is shown in the loading layout, whose error click calls
        // onDataLoaded again. Other request errors only toast.
        if (apiType == "midPageSelf/getMidPageSelfDataNew") {
            findViewById<LoadingFrameLayout2>(R.id.lfl).showError(msg)
            return
        }
        showToast(msg)
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }

    override fun onSingleClick(v: View) {
        // The clicked view is matched against the views looked up by id. The down arrow toggles
        // the grid and keeps the arrow flipped 180 degrees on the X axis while the grid is open.
        when(v){
            findViewById<ImageView>(R.id.iv_back) ->{
                finish()
            }
            findViewById<ImageView>(R.id.iv_down) ->{
                if (findViewById<RecyclerView>(R.id.rv_tab).visibility == View.GONE){
                    findViewById<RecyclerView>(R.id.rv_tab).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_down).rotationX = 180F
                }else{
                    findViewById<RecyclerView>(R.id.rv_tab).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_down).rotationX = 0F
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::pointPopup.isInitialized) pointPopup.dismiss()
    }

    /**
     * Builds one MidPageFragment per category. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
     * the fragment of the page on screen reaches the resumed state.
     */
    inner class CategoryPagerAdapter(fm: FragmentManager, private val showType: Int,private val categories: List<MidpageSelfProductCategoryVo>): FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return categories.size
        }

        override fun getItem(position: Int): Fragment {
            // Arguments carry showType, this activity's midPageId and the id of the category at
            // this position.
            val fragment: Fragment = MidPageFragment()
            val bundle = Bundle()
            bundle.putInt("showType", showType)
            bundle.putLong("midPageId", midPageId)
            bundle.putLong("categoryId", categories[position].id)
            fragment.arguments = bundle
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // These titles become the tab texts through setupWithViewPager.
            return categories[position].categoryName
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged and instantiate them again.
            return POSITION_NONE
        }
    }
}
