/*
 * Shows a deal landing page for the code passed through start(). It reads the code and type
 * extras, puts a DealListFragment in the container, then asks a store-head presenter for the
 * header and a nation-list loader for the store list, and draws their results in showHead and
 * showAlderelStores. pageType chooses between two sets of header fields, share paths, share event
 * names and region constants: type 0 uses the store fields, and any other type uses the middle
 * fields plus an image banner. The header bean is kept in pageHead so that finish() can decide
 * whether to open DealHomeActivity before closing.
 */
package com.valrenor.shopsave.activity.deal

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.data.deal.ActivityCallbacks
import app.data.deal.ApiResultListener
import app.data.deal.NationListLoader
import app.data.deal.StoreHeadPresenterImpl
import app.activity.stack.ActivityStack
import app.callback2.AppBarOffsetListener
import app.callback2.MultiCallback
import app.callback2.UiTaskRunnable
import app.deals.list.DealListFragment
import app.intl.InternationalHelper
import app.intl.OnSingleClickListener
import app.popup.SharePopup
import alderel.list.AlderelStoreAdapter
import deeplink.H5DomainHolder

import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_MIDDLE_PAGE
import com.valrenor.shopsave.DEAL_FM_REGION_DEAL_MIDDLE_PAGE_NO_SOFT
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.bean.DealPageHeadBean
import com.valrenor.shopsave.utils.view.vg.FilletViewGroup
import com.valrenor.shopsave.utils.view.vg.banner.XBanner
import com.valrenor.shopsave.utils.view.vg.banner.imageloader.AnyGlideImageLoader
import com.google.android.material.appbar.AppBarLayout

import java.io.Serializable

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.bumptech.glide.Glide

class DealMiddlePageActivity : BaseActivity(), OnSingleClickListener,
    ApiResultListener, ActivityCallbacks {

    /**
     * Share listener handed to SharePopup; its showToast body is empty, so messages sent through
     * it are not displayed.
     */
    private class EmptyShareListener: SharePopup.OnShareListener {
        override fun showToast(message: String) {

        }
    }

    /**
     * Assigned in onViewReady; the share click handler set in showHead calls it, so that handler
     * must not run before this is assigned.
     */
    private lateinit var mShareH5Pop: SharePopup
    /**
     * Deal code from the "code" extra, or "" when it is absent. It serves as the id for the list
     * fragment, both loaders, the store adapter and the share URL.
     */
    private var dealCode = ""
    /**
     * 0 selects the store variant; every other value selects the middle variant.
     */
    private var pageType = 0
    /**
     * Stays null until showHead receives a non-null bean, so finish() calls made before that skip
     * the DealHomeActivity check.
     */
    private var pageHead: DealPageHeadBean? = null

    private val storeHeadPresenter = StoreHeadPresenterImpl(this, this)
    private val storeListPresenter = NationListLoader(this, this)

    override fun initData() {
        setContentView(R.layout.middlepage_activity)
    }

    override fun initListener() {
        // A missing extra becomes "", so the empty check below handles both absent and empty
        // codes.
        dealCode = intent.getStringExtra("code") ?: ""
        pageType = intent.getIntExtra("type", 0)
        // The return stops the rest of the setup from running on an activity that is already
        // finishing.
        if (TextUtils.isEmpty(dealCode)) {
            showToast(getString(R.string.no_found))
            finish()
            return
        }

        val barView: View? = findViewById(R.id.bar)
        // The safe call skips the post when the layout has no R.id.bar view.
        barView?.post(UiTaskRunnable(this))

        // Type 0 passes one fixed value and every other type passes the other. The store adapter
        // in showAlderelStores takes the same pair.
        val fg = DealListFragment.newInstance(0L, 0, if (pageType == 0) DEAL_FM_REGION_DEAL_MIDDLE_PAGE else DEAL_FM_REGION_DEAL_MIDDLE_PAGE_NO_SOFT, dealCode)
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fg).commit()

        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_back_white)
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.deal_icon_fv)

        //重新调整高度
        val layoutParams = findViewById<ImageView>(R.id.iv_bg).layoutParams
        layoutParams.height = resources.displayMetrics.widthPixels * 0
        findViewById<ImageView>(R.id.iv_bg).layoutParams = layoutParams

    }

    override fun onViewReady() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<AppBarLayout>(R.id.abl).addOnOffsetChangedListener(AppBarOffsetListener(this))
        // The popup is anchored on the iv_fun1 share icon.
        mShareH5Pop = SharePopup(
            this,
            this,
            findViewById(R.id.iv_fun1),
            EmptyShareListener()
        )
    }

    override fun onDataLoaded() {
        // The banner starts hidden. showHead shows it again only for a nonzero type that has at
        // least one image.
        findViewById<FilletViewGroup>(R.id.fvg_banner).visibility = View.GONE
        // Type 0 sends the code as the second argument. Other types pass an empty store code there
        // and send the code third.
        if (pageType == 0)
            storeHeadPresenter.loadStoreHead(1, dealCode)
        else
            storeHeadPresenter.loadStoreHead(2, "", dealCode)
        // The store list is requested for both page types.
        storeListPresenter.loadNations(dealCode)
    }

    override fun onRequestLoading(apiType: String, isNoError: Boolean) {}

    /**
     * Only a failure of the head request closes the page. Any other request failure just shows msg
     * as a toast.
     */
    override fun onRequestError(apiType: String, code: Int, msg: String) {
        if (apiType == "goods/get/storehead") {
            finish()
        } else {
            showToast(msg)
        }
    }

    /**
     * A null bean closes the page, the same as a head request error. Example: type 0 reads
     * headLink, backLink and dealStoreName, while type 2 reads middleLogoUrl, middleImgUrl and
     * middleName.
     */
    override fun showHead(middleBanner: DealPageHeadBean?) {
        if (middleBanner == null) {
            finish()
            return
        }
        pageHead = middleBanner
        //左上角logo
        Glide.with(this).load(
            if (pageType == 0) middleBanner.headLink else middleBanner.middleLogoUrl
        ).circleCrop().into(findViewById(R.id.iv_logo_store))
        //列表背景
        Glide.with(this).load(
            if (pageType == 0) middleBanner.backLink else middleBanner.middleImgUrl
        ).transform(CenterCrop()).into(findViewById(R.id.iv_bg))
        // The same name is written to both the header title and the back-bar label.
        findViewById<TextView>(R.id.tv_store_name).text = if (pageType == 0) middleBanner.dealStoreName else middleBanner.middleName
        findViewById<TextView>(R.id.tv_back).text = if (pageType == 0) middleBanner.dealStoreName else middleBanner.middleName

        //分享
        findViewById<ImageView>(R.id.iv_fun1).setSingleClickListener {
            // The path is chosen by type and then "?id=" plus the code is appended. For type 0 and
            // code "A1", the string passed to InternationalHelper is the domain result for
            // "/h5/dealsStore" followed by "?id=A1".
            val shareUrl = InternationalHelper.buildH5Url(this,H5DomainHolder.getInstance().buildH5Url(if (pageType == 0) "/h5/dealsStore" else "/h5/dealsTemplateStore")+"?id="+dealCode)
            // The final argument is the share event name, which also depends on the type.
            mShareH5Pop.showShareSheet(3, "", shareUrl, 0L, null, null, null,
                if (pageType == 0) "deal_middle_store_share_success" else "deal_middle_custom_share_success")

        }
        // Type 0 returns here, so its banner stays hidden.
        if (pageType == 0)return
        // banner
        val mDatas = ArrayList<String?>()
        // A null imgs list leaves mDatas empty. Null image values are still added as entries.
        middleBanner.imgs?.forEach {
            mDatas.add(it.image)
        }
        // With no images the method returns and the banner container stays GONE.
        if (mDatas.isEmpty())return
        //banner加载图片
        findViewById<XBanner>(R.id.banner).imageLoader = AnyGlideImageLoader()
        //加载数据
        val xBanner = findViewById<XBanner>(R.id.banner)
        xBanner.setImages(mDatas)
        // The page count matches the image count; for example, three images give 3.
        xBanner.pageCount = mDatas.size
        // The click callback receives the whole header bean along with this activity.
        findViewById<XBanner>(R.id.banner).setOnBannerListener(
            MultiCallback(middleBanner, this)) //点击事件
        findViewById<XBanner>(R.id.banner).start()
        findViewById<FilletViewGroup>(R.id.fvg_banner).visibility = View.VISIBLE
    }

    /**
     * A null or empty list hides the RecyclerView and creates no adapter.
     */
    override fun showAlderelStores(stores: MutableList<AlderelStoreBean>?) {
        if (stores.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rv_store).visibility = View.GONE
            return
        }
        findViewById<RecyclerView>(R.id.rv_store).visibility = View.VISIBLE

        // Each call sets a new layout manager and a new adapter, so an earlier list is replaced
        // rather than appended to.
        findViewById<RecyclerView>(R.id.rv_store).layoutManager = LinearLayoutManager(this)
        val alderelAdapter = AlderelStoreAdapter(this, 1, -1,
            if (pageType == 0) DEAL_FM_REGION_DEAL_MIDDLE_PAGE else DEAL_FM_REGION_DEAL_MIDDLE_PAGE_NO_SOFT,
            dealCode)
        findViewById<RecyclerView>(R.id.rv_store).adapter = alderelAdapter
        alderelAdapter.addAll(stores)
    }

    /**
     * Example: with middleBackType 2 and no DealHomeActivity at position 1 of ActivityStack, a
     * DealHomeActivity is started with a null transferField and activityType 0 before this page
     * closes. Any other case just closes.
     */
    override fun finish() {
        pageHead?.let{
            if(it.middleBackType==2){

                if (!ActivityStack.getInstance().isActivityAt(
                        DealHomeActivity::class.java,
                        1
                    )){
                    val intent = Intent(this, DealHomeActivity::class.java)
                    // The cast picks the Serializable overload of putExtra for the null value.
                    intent.putExtra("transferField", null as Serializable?)
                    intent.putExtra("activityType", 0)
                    startActivity(intent)
                }
            }
        }
        super.finish()
    }

    /**
     * v is matched by reference against the back ImageView.
     */
    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
        }
    }

    companion object {

        /**
         * type and code become the "type" and "code" extras that initListener reads. dsFields goes
         * under "transferField".
         */
        fun start(context: Context, type: Int, code: String, dsFields: JSONObject?) {
            val i = Intent(context, DealMiddlePageActivity::class.java)
                .putExtra("code", code)
                .putExtra("type", type)
                .putExtra("transferField", dsFields)
            context.startActivity(i)
        }

    }

}
