/*
 * Shows a side panel, three quarters of the screen wide, where the user ticks deal tags and
 * categories and then gets the chosen ids back through FilterCallback. Each list comes from
 * AppRuntimeCache when the cache already holds it. Otherwise it comes from a network request whose
 * result arrives at showTags or showCategories as the TagsView and DealCategoryView callbacks.
 * Each rendered row's checkbox writes straight into its bean's isSelected flag, and the Done click
 * reads those flags back. Because the working lists hold the same bean objects as the cache,
 * selection flags are shared with the cache.
 */
package app.popup

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.common.CommonUtils
import app.config.AppRuntimeCache
import app.data.deal.DealCategoryPresenter
import app.data.deal.DealCategoryView
import app.data.deal.TagsCallback
import app.data.deal.TagsPresenter
import app.data.deal.TagsView
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.network.LifecycleBinder
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.DealCategoryBean
import com.valrenor.shopsave.bean.DealFilterTagBean

/**
 * Acts as its own click listener for the Clear and Done buttons and as the view for both
 * presenters.
 */
class GoodsFilterPopup(
    val mActivity: Activity,
    private val mView: View
) : OnSingleClickListener, TagsView, DealCategoryView {

    private val dealCategoryPresenter = DealCategoryPresenter(mActivity, this)
    private val tagsPresenter = TagsPresenter(mActivity, this)
    private var filterListener: FilterCallback? = null
    /**
     * Shared cache instance: the first non-empty response fills it, and later popups render from
     * it without a request.
     */
    private val filterCache = AppRuntimeCache.getInstance()
    /**
     * Left public so the caller can position and show the window; nothing in this class shows it.
     */
    var popupWindow: PopupWindow
    private var tvFilterBy: TextView
    private var llTags: LinearLayout  //标签
    private var llCategories: LinearLayout //分类
    private var tvClear: TextView
    private var tvDone: TextView
    private var tvTags: TextView
    private var tvCategories: TextView
    private var viewLine: View

    /**
     * These hold the same bean objects as the cache, so isSelected changes here are visible
     * through the cache too.
     */
    private var tags: MutableList<DealFilterTagBean> = mutableListOf()
    private var categories: MutableList<DealCategoryBean> = mutableListOf()

    init {
        val popupView = LayoutInflater.from(mActivity).inflate(R.layout.popup_category_filter, null)
        // The width is 75% of the screen, so a 1080 px wide display gives an 810 px panel; the
        // height fills the parent.
        popupWindow = PopupWindow(
            popupView,
            (mActivity.resources.displayMetrics.widthPixels * 0.75).toInt(),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        popupWindow.isFocusable = true
        // Focusable plus outside-touchable lets a tap outside the panel or the back key dismiss
        // it.
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.AnimationHorizontal


        // An empty BitmapDrawable gives the window a transparent background, which PopupWindow
        // needs for outside-touch dismissal on older Android releases.
        popupWindow.setBackgroundDrawable(BitmapDrawable(mActivity.resources, null as Bitmap?))
        popupWindow.setOnDismissListener(DismissDispatcher(this))
        tvFilterBy = popupView.findViewById(R.id.tv_filter_by)
        llTags = popupView.findViewById(R.id.ll_tags)
        llCategories = popupView.findViewById(R.id.ll_categories)
        tvClear = popupView.findViewById(R.id.tv_clear)
        tvDone = popupView.findViewById(R.id.tv_done)
        tvTags = popupView.findViewById(R.id.tv_tags)
        tvCategories = popupView.findViewById(R.id.tv_categories)
        viewLine = popupView.findViewById(R.id.view_line)
        tvDone.setOnClickListener(this)
        tvClear.setOnClickListener(this)
        tvFilterBy.text = "${mActivity.getString(R.string.filter_by)}:"
        // Both sections stay hidden until data arrives, so empty headers never show while requests
        // are pending or after they return nothing.
        setTagSectionVisible(false)
        setCategorySectionVisible(false)
        val tagsCache = filterCache.filterTags
        // On an empty cache the tags request is built here with the presenter's context and tied
        // to its lifecycle through LifecycleBinder; a non-empty cache is rendered at once.
        if (tagsCache.isNullOrEmpty()) {
            //缓存为空时请求标签
            val presenterContext = tagsPresenter.context
            ApiServiceFactory.getService(presenterContext)
                .getDealFilterTags(CommonUtils.appendQueryParams(presenterContext, "goods/get/tags"))
                .compose(LifecycleBinder(presenterContext))
                .subscribe(TagsCallback(tagsPresenter, presenterContext))
        } else {
            showTags(tagsCache)
        }
        val categoriesCache = filterCache.categories
        // Categories are requested through the presenter, which reports back through
        // showCategories.
        if (categoriesCache.isNullOrEmpty()) {
            dealCategoryPresenter.loadDealCategories()
        } else {
            showCategories(categoriesCache)
        }
    }

    /**
     * Loading and error callbacks do nothing, so a failed request just leaves its section hidden.
     */
    override fun showLoading(apiType: String, isShow: Boolean) {

    }

    override fun showError(apiType: String, error: Int, msg: String) {

    }

    override fun onLoadError(apiType: String, errorCode: Int, msg: String) {
    }

    override fun onLoadFinished(apiType: String, isLoading: Boolean) {
    }

    /**
     * A null or empty response hides the tag section and leaves the current rows and cache
     * untouched.
     */
    override fun showTags(response: MutableList<DealFilterTagBean>?) {
        //显示标签
        if (response.isNullOrEmpty()) {
            setTagSectionVisible(false)
            return
        }
        val tagsCached = filterCache.filterTags
        // The cache is filled only while it is empty, so a second response never appends
        // duplicates to it.
        if (tagsCached.isNullOrEmpty() && response.isNotEmpty()) {
            filterCache.filterTags.addAll(response)
        }
        // Clearing first makes a repeated call replace the list rather than extend it.
        tags.clear()
        tags.addAll(response)
        setTagSectionVisible(true)
        renderTags()
    }

    override fun showCategories(response: List<DealCategoryBean>?) {
        //显示分类
        if (response.isNullOrEmpty()) {
            setCategorySectionVisible(false)
            return
        }
        val categoriesCached = filterCache.categories
        if (categoriesCached.isNullOrEmpty() && response.isNotEmpty()) {
            filterCache.categories.addAll(response)
        }
        categories.clear()
        categories.addAll(response)
        setCategorySectionVisible(true)
        renderCategories()
    }



    private fun setTagSectionVisible(visible: Boolean) {
        tvTags.visibility = if (visible) View.VISIBLE else View.GONE
        llTags.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Rebuilds every row and first resets each tag's isSelected, so the new unchecked boxes and
     * the flags agree; Clear relies on this reset.
     */
    private fun renderTags() {
        llTags.removeAllViews()
        val inflater = LayoutInflater.from(mActivity)
        tags.forEach {
            it.isSelected = false
        }
        tags.forEach {
            val itemLayout = inflater.inflate(R.layout.item_tag_layout, llTags, false)
            val tvName = itemLayout.findViewById<TextView>(R.id.tv_tag_name)
            val checkBox = itemLayout.findViewById<CheckBox>(R.id.tv_tag_checkbox)
            tvName.text = it.name
            checkBox.setOnCheckedChangeListener(FilterTagSelectListener(it))
            // Tapping anywhere on the row flips the box, which in turn fires
            // FilterTagSelectListener.
            itemLayout.setSingleClickListener { checkBox.isChecked = !checkBox.isChecked }
            llTags.addView(itemLayout)
        }
    }

    /**
     * Builds category rows the same way as tags, labelled with categoryCgName and resetting every
     * category's selection.
     */
    private fun renderCategories() {
        llCategories.removeAllViews()
        val inflater = LayoutInflater.from(mActivity)
        categories.forEach {
            it.isSelected = false
        }
        categories.forEach {
            val itemLayout = inflater.inflate(R.layout.item_tag_layout, llTags, false)
            val tvName = itemLayout.findViewById<TextView>(R.id.tv_tag_name)
            val checkBox = itemLayout.findViewById<CheckBox>(R.id.tv_tag_checkbox)
            tvName.text = it.categoryCgName
            checkBox.setOnCheckedChangeListener(CategorySelectListener(it))
            itemLayout.setSingleClickListener { checkBox.isChecked = !checkBox.isChecked }
            llCategories.addView(itemLayout)
        }
    }

    /**
     * The divider line belongs to the category section and hides with it.
     */
    private fun setCategorySectionVisible(visible: Boolean) {
        viewLine.visibility = if (visible) View.VISIBLE else View.GONE
        tvCategories.visibility = if (visible) View.VISIBLE else View.GONE
        llCategories.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Mirrors the checkbox state onto the category bean; Done reads only these flags, not the
     * views.
     */
    private inner class CategorySelectListener(private val category: DealCategoryBean) :
        CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
            category.isSelected = p1
        }
    }

    private inner class FilterTagSelectListener(private val tag: DealFilterTagBean) :
        CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
            tag.isSelected = p1
        }
    }

    fun setFilterListener(callback: FilterCallback?) {
        this.filterListener = callback
    }

    /**
     * Clear re-renders both lists, which unchecks everything, and keeps the panel open; Done
     * reports the selection and closes.
     */
    override fun onSingleClick(v: View) {
        when (v) {
            tvClear -> {
                renderTags()
                renderCategories()
            }
            tvDone -> {
                // For example, with categories of id 3, 7 and 9 and the last two ticked, the list
                // becomes [7, 9]; tags contribute their key, not an id.
                val selectedCategoryIds = mutableListOf<Long>()
                categories.forEach {
                    if (it.isSelected) {
                        selectedCategoryIds.add(it.id)
                    }
                }
                val selectedTagIds = mutableListOf<Long>()
                tags.forEach {
                    if (it.isSelected) {
                        selectedTagIds.add(it.key)
                    }
                }
                // With no listener set, the panel still dismisses and the selection is dropped.
                filterListener?.onApply(selectedTagIds, selectedCategoryIds)
                popupWindow.dismiss()
            }
        }
    }

    interface FilterCallback {
        fun onApply(tagIds: MutableList<Long>, categoryIds: MutableList<Long>)
    }
}
