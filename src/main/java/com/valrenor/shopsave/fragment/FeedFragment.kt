/*
 * Builds a feed screen that, when first shown, requests three things at once: modules rendered
 * into a RecyclerView, categories turned into ViewPager pages with tabs, and group info shown in a
 * header with images and tappable links. The fragment is the view for three presenters, which
 * answer through the ps* callbacks. Only the category request moves the loading layout lfl to its
 * content, empty or error state. The other two requests just reveal their hidden sections when
 * usable data arrives. Presenters and adapter are lateinit and created in onLazyLoad, so
 * getAllData must not run before it.
 */
package com.valrenor.shopsave.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.h5.ShowH5Activity
import com.valrenor.shopsave.adapter.home.HomeAllRvAdapter
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.FeedCategory
import com.valrenor.shopsave.bean.FeedCategoryBean
import com.valrenor.shopsave.bean.FeedGroupBean
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.fragment.feed.FeedChildFragment
import com.valrenor.shopsave.persenter.feed.GetFeedTypeListContract
import com.valrenor.shopsave.persenter.feed.GetFeedTypeListPersenter
import com.valrenor.shopsave.persenter.feed.GetGroupInfoIF
import com.valrenor.shopsave.persenter.feed.GetGroupInfoPersenter
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0IF
import com.valrenor.shopsave.persenter.home.GetModelVo_V2_0Persenter
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import kotlinx.android.synthetic.main.fm_feed.*

class FeedFragment : BaseFragment(), GetFeedTypeListContract.View, GetModelVo_V2_0IF.View, GetGroupInfoIF.View {

    private lateinit var mGetFeedTypeListPersenter: GetFeedTypeListPersenter

    private lateinit var mGetModelVo_V2_0Persenter: GetModelVo_V2_0Persenter

    private lateinit var mHomeAllRvAdapter: HomeAllRvAdapter

    private lateinit var mGetGroupInfoPersenter: GetGroupInfoPersenter

    companion object {
        fun getInstance(): FeedFragment {
            return FeedFragment()
        }
    }

    // Both sections stay hidden unless their callbacks get usable data, so an empty or failed
    // request leaves them out.
    override fun onCreateView() {
        rv_model.visibility = View.GONE
        consl_im.visibility = View.GONE
    }

    override fun initialization(bundle: Bundle?) {
    }

    override fun onLazyLoad() {
        lfl.show()
        // The padding runs on a later pass of the UI loop and pushes content below the status bar
        // by the cached height.
        cool.post {
            cool.setPadding(0, AppRuntimeCache.getInstance().statusBarHeight, 0, 0)
        }
        mGetFeedTypeListPersenter = GetFeedTypeListPersenter(mContext, this)
        mGetModelVo_V2_0Persenter = GetModelVo_V2_0Persenter(mContext, this)
        mGetGroupInfoPersenter = GetGroupInfoPersenter(mContext, this)
        // The retry handler is set after all three presenters exist, because getAllData uses each
        // of them.
        lfl.setErrorClickListener {
            getAllData()
        }
        mHomeAllRvAdapter = HomeAllRvAdapter(mContext)
        HomeRvHelp.setRvLayoutManager(rv_model, mHomeAllRvAdapter)
        getAllData()
    }

    // The three requests run independently, so their callbacks may arrive in any order.
    private fun getAllData() {
        mGetModelVo_V2_0Persenter.APIgetModelVo_V2_0(12)
        mGetFeedTypeListPersenter.APIgetFeedTypeList(0, 1, 5)
        mGetGroupInfoPersenter.APIgetGroupInfo()
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    // A null or empty record list shows the no-data state and leaves the pager unset. Otherwise
    // records!! cannot fail, and each call builds a new adapter, so a retry replaces all pages.
    override fun psAPIgetFeedTypeList(data: FeedCategoryBean?) {
        if (data?.records.isNullOrEmpty()) {
            lfl.showNoData(getString(R.string.no_data))
            return
        }
        lfl.clear()
        vp.adapter = VpAdapter(childFragmentManager, data?.records!!)
        tbl.setupWithViewPager(vp)
    }

    // Only a failed category request shows the error state with retry; other errors are ignored
    // and their sections stay hidden.
    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        if (apiType == "feed/getFeedTypeList") {
            lfl.showError(msg)
            return
        }
    }

    override fun setLayout(): Int {
        return R.layout.fm_feed
    }

    override fun bindEvent() {
    }

    // Each page is a FeedChildFragment for one category id, titled by typeName. Only the visible
    // page is resumed.
    inner class VpAdapter(fm: FragmentManager, val dataList: MutableList<FeedCategory>) : FragmentStatePagerAdapter(
        fm,
        FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        override fun getItem(position: Int): Fragment {
            return FeedChildFragment.getInstance(dataList.get(position).id)
        }

        override fun getCount(): Int {
            return dataList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return dataList[position].typeName
        }
    }

    // Only the first HomeBean is rendered. Clearing first keeps a retry from appending duplicate
    // modules.
    override fun psAPIgetModelVo_V2_0(dataList: MutableList<HomeBean>?, regionType: Int, needStoreSP: Boolean) {
        if (dataList.isNullOrEmpty()) {
            return
        }
        rv_model.visibility = View.VISIBLE
        mHomeAllRvAdapter.clearAll()
        HomeRvHelp.renderingRvLayout(mHomeAllRvAdapter, dataList[0], 12, mContext, false)
    }

    // A null result or an isdisplay of 0 keeps the header hidden. Null texts become empty strings,
    // and each of the three texts opens its own URL and logs its own event.
    override fun psAPIgetGroupInfo(data: FeedGroupBean?) {
        if (data == null) {
            return
        }
        if (data.isdisplay == 0) {
            return
        }
        consl_im.visibility = View.VISIBLE
        //设置图片
        Glide.with(mContext).load(data.img_url).circleCrop().into(iv_logo)
        Glide.with(mContext).load(data.brief_icon).circleCrop().into(iv_whatsapp_q1)
        Glide.with(mContext).load(data.community_icon).circleCrop().into(iv_whatsapp_q2)
        //设置文字
        tv_title.text = data.title?:""
        tv_info.text = data.dynamic_info?:""
        tv_join.text = data.join?:""
        tv_join.setSingleClickListener {
            ShowH5Activity.goIntent(mContext,data.title,data.join_url,data.join_url,"",false)
            EventHelp.getInstance().logEvent(mContext,"feed_top_whatsapp_join")
        }
        tv_introduction.text = data.brief?:""
        tv_introduction.setSingleClickListener {
            ShowH5Activity.goIntent(mContext,data.brief,data.brief_url,data.brief_url,"",false)
            EventHelp.getInstance().logEvent(mContext,"feed_top_whatsapp_introduction")
        }
        tv_rule.text = data.community?:""
        tv_rule.setSingleClickListener {
            ShowH5Activity.goIntent(mContext,data.community,data.community_url,data.community_url,"",false)
            EventHelp.getInstance().logEvent(mContext,"feed_top_whatsapp_rule")
        }
    }
}
