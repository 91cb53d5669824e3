/*
 * Shows deal lists split into category tabs and lets the user share the selected category as a web
 * page. After the launch intent supplies a category id, the presenter is asked for the category
 * list while a loading view is shown. Its result comes back through showCategories, which builds
 * one pager page per category, links the tabs and jumps to the requested category. A failed or
 * empty load closes the activity. The share button builds a web link from the category id and
 * opens the share sheet created in onViewReady.
 */
package com.valrenor.shopsave.activity.deal

import analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.tasks.MapParams
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.DealCategoryBean
import androidx.core.content.ContextCompat
import app.deals.list.DealListFragment
import deeplink.H5DomainHolder
import app.intl.InternationalHelper
import app.intl.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_deal_category.*
import app.popup.SharePopup
import app.data.deal.DealCategoryPresenter
import app.data.deal.DealCategoryView
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_CATEGORY

class DealCategoryActivity : BaseActivity(), OnSingleClickListener,DealCategoryView {
    companion object {
        /**
         * Only categoryId is read back by this class; transferField is stored on the intent but
         * not read here.
         */
        fun start(context: Context, categoryId: Long, transferField: JSONObject?) {
            val intent = Intent(context,DealCategoryActivity::class.java)
            intent.putExtra("categoryId",categoryId)
            intent.putExtra("transferField", transferField)
            context.startActivity(intent)
        }
    }

    /**
     * Created in onViewReady together with the click listeners, so the share button can never be
     * tapped before it exists.
     */
    private lateinit var mShareH5Pop: SharePopup
    /**
     * Zero means no category was requested; showCategories only looks for a matching tab when this
     * is above zero.
     */
    var categoryId = 0L
    /**
     * Built as the activity is constructed, with this activity passed twice; results come back
     * through showCategories and onLoadError.
     */
    val presenter=DealCategoryPresenter(this,this)

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        iv_fun1.setOnClickListener(this)
        mShareH5Pop = SharePopup(this, this, iv_fun1, CategoryShareListener())
    }

    /**
     * The event logs categoryId, so it relies on initListener having already read the id from the
     * intent; otherwise it records 0.
     */
    override fun onDataLoaded() {
        lfl.showLoading()
        presenter.loadDealCategories()
        EventLogger.instance.logEvent(this,"deal_list_region_category",MapParams.of(categoryId,"id"))
    }

    override fun initListener() {
        // A missing extra gives 0, which leaves the first tab selected.
        categoryId = intent.getLongExtra("categoryId",0)
        tv_back.setTextColor(ContextCompat.getColor(this,R.color.baseBlack))
        tv_back.text=getString(R.string.me_deal)
        iv_back.setImageResource(R.drawable.ic_arrow_left)
        iv_fun1.setImageResource(R.mipmap.ic_share)
        iv_fun1.imageTintList=ColorStateList.valueOf(ContextCompat.getColor(this,R.color.baseBlack))
    }

    override fun initData() {
        setContentView(R.layout.activity_deal_category)
    }

    override fun showCategories(list: List<DealCategoryBean>?) {
        if (list.isNullOrEmpty()){
            showToast(getString(R.string.request_failed))
            finish()
            return
        }
        lfl.hide()
        // Setting the limit to the category count keeps every page's fragment alive, so switching
        // tabs does not rebuild the lists.
        vp.offscreenPageLimit = list.size
        vp.adapter = CategoryPagerAdapter(supportFragmentManager,list)
        tbl.setupWithViewPager(vp)

        // For ids [5, 9, 12] and categoryId 9, index 1 is selected; the return exits
        // showCategories from the inline lambda, and with no match the first tab stays selected.
        if (categoryId > 0) {
            list.forEachIndexed { index, item ->
                if (item.id == categoryId) {
                    vp.currentItem = index
                    return
                }
            }
        }
    }

    /**
     * Any load error closes the screen without a message.
     */
    override fun onLoadError(apiType: String, errorCode: Int, msg: String) {
        finish()
    }

    override fun onLoadFinished(apiType: String, isLoading: Boolean) {

    }

    class CategoryShareListener:SharePopup.OnShareListener{

        // Share results of a category page are not shown to the user
        override fun showToast(message: String) {
        }
    }


    /**
     * Only the visible page is resumed, and returning POSITION_NONE makes the pager rebuild its
     * pages whenever the adapter reports a change.
     */
    inner class CategoryPagerAdapter(fm: FragmentManager,dataList:List<DealCategoryBean>) : FragmentPagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val categoryList = dataList

        override fun getCount(): Int {
            return categoryList.size
        }

        override fun getItem(position: Int): Fragment {
            // Each page gets a new list fragment for that category's id; the 0 and the region
            // constant are passed through unchanged.
            return DealListFragment.newInstance(categoryList[position].id,0,DEAL_FM_REGION_DEAL_CATEGORY)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return categoryList[position].categoryCgName
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

    }


    override fun onSingleClick(view: View) {
        when (view) {
            iv_back -> {
                finish()
            }
            iv_fun1 -> {
                // For categoryId 42 the path becomes "/h5/dealsSale?id=42" on the configured web
                // domain, and InternationalHelper then adjusts the full URL.
                val h5Url=InternationalHelper.buildH5Url(this,"${H5DomainHolder.getInstance().buildH5Url("/h5/dealsSale")}?id=$categoryId")

                // "deal_category_share_success" is the event name handed to the share popup; the
                // other arguments are passed as given.
                mShareH5Pop.showShareSheet(3,"",h5Url,0,null,null,null,"deal_category_share_success","",null,null,"")
            }

        }
    }


}
