/*
 * Shows a right-side filter panel where the user checks deal tags and categories, then reports the
 * chosen ids. Construction inflates the panel and hides both sections. It then fills each list
 * either from AppRuntimeCache or through a presenter request. Both paths end in psAPIdealTags or
 * psAPIdealCategorys, which store the list, show the section and build one checkbox row per bean.
 * Each row writes its checked state into its bean's isSelected, so the two bean lists are the only
 * selection state. Clear rebuilds the rows unchecked, and Done reads the beans, passes the ids to
 * the listener and dismisses.
 */
package com.valrenor.shopsave.utils.view.pop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.DealCategoryBean
import com.valrenor.shopsave.bean.DealFilterTagBean
import com.valrenor.shopsave.persenter.deal.DealCategorysIF
import com.valrenor.shopsave.persenter.deal.DealCategorysPersenter
import com.valrenor.shopsave.persenter.deal.DealTagsIF
import com.valrenor.shopsave.persenter.deal.DealTagsPersenter
import com.valrenor.shopsave.utils.help.OnSingleClickListener
import com.valrenor.shopsave.utils.help.cache.AppRuntimeCache
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.others.old.SizeUtils

class FilterDealsPop(private val mActivity: Activity, private val mView: View) : OnSingleClickListener,
    DealTagsIF.View, DealCategorysIF.View {

    private val mAppRuntimeCache = AppRuntimeCache.getInstance()
    /**
     * Both presenters get this instance as their view, so their results arrive in the ps*
     * callbacks below; these initializers run before the init block that calls them.
     */
    private val mDealTagsPersenter = DealTagsPersenter(mActivity, this)
    private val mDealCategorysPersenter = DealCategorysPersenter(mActivity, this)

    private lateinit var tv_filter_by: TextView
    private lateinit var ll_tags: LinearLayout
    private lateinit var ll_categories: LinearLayout
    private lateinit var tv_clear: TextView
    private lateinit var tv_done: TextView
    private lateinit var tv_tags: TextView
    private lateinit var tv_categories: TextView
    private lateinit var view_line: View
    private lateinit var mPopupWindow: PopupWindow

    /**
     * Beans shown as rows; their isSelected flags are what Done reads, so replacing a list
     * discards its selections.
     */
    private val mTagList = mutableListOf<DealFilterTagBean>()
    private val mCategoryList = mutableListOf<DealCategoryBean>()

    init {

        val v = LayoutInflater.from(mActivity).inflate(R.layout.layout_pop_deals_filter, null)
        // The panel is 75% of the screen width (for example 1080 px gives 810) and takes the full
        // height.
        mPopupWindow = PopupWindow(
            v,
            (SizeUtils.getScreenWidth(mActivity) * 0.75).toInt(),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mPopupWindow.apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = R.style.SharePopAnimationRight
            // An empty BitmapDrawable is set so outside touches can dismiss the window without
            // drawing any background.
            setBackgroundDrawable(BitmapDrawable(mActivity.resources, null as Bitmap?))
            // Passes the reverse of the pair showPop uses, so a dismissal by any route restores
            // the window.
            setOnDismissListener {
                PopWindowAlphaChnage.getInstance()
                    .animaChange(floatArrayOf(0.6f, 1.0f), mActivity.window)
            }
        }

        tv_filter_by = v.findViewById(R.id.tv_filter_by)
        ll_tags = v.findViewById(R.id.ll_tags)
        ll_categories = v.findViewById(R.id.ll_categories)
        tv_clear = v.findViewById(R.id.tv_clear)
        tv_done = v.findViewById(R.id.tv_done)
        tv_tags = v.findViewById(R.id.tv_tags)
        tv_categories = v.findViewById(R.id.tv_categories)
        view_line = v.findViewById(R.id.view_line)
        tv_done.setOnClickListener(this)
        tv_clear.setOnClickListener(this)
        tv_filter_by.text = mActivity.getString(R.string.filter_by) + ":"
        // Both sections stay hidden until a non-empty list arrives, so a failed or empty load
        // leaves them hidden.
        setTagStatus(false)
        setCategoryStatus(false)

        // Use the cached lists if present, otherwise load them from the API
        val tags = mAppRuntimeCache.getDealFilterTags()
        // A non-empty cached list is applied at once; psAPIdealTags then writes the same list back
        // to the cache.
        if (tags.isNullOrEmpty()) {
            mDealTagsPersenter.APIdealTags()
        } else {
            psAPIdealTags(tags)
        }

        val categories = mAppRuntimeCache.getDealFilterCategory()
        if (categories.isNullOrEmpty()) {
            mDealCategorysPersenter.APIdealCategorys()
        } else {
            psAPIdealCategorys(categories)
        }

    }

    /**
     * Stays null until setSelectListener is called; Done then only dismisses.
     */
    private var mSelectListener: SelectListener? = null


    override fun onSingleClick(v: View) {
        when (v) {
            // Clear resets every bean and rebuilds the rows unchecked; nothing is reported until
            // Done.
            tv_clear -> {
                setTagsData()
                setCategoryData()
            }
            tv_done -> {
                // Ids are collected in list order: categories contribute id, tags contribute key.
                val c = arrayListOf<Long>()
                mCategoryList.forEach {
                    if (it.isSelected()) {
                        c.add(it.id)
                    }
                }
                val t = arrayListOf<Long>()
                mTagList.forEach {
                    if (it.isSelected()) {
                        t.add(it.key)
                    }
                }
                mSelectListener?.filterChoose(t, c)
                mPopupWindow.dismiss()
            }
        }
    }

    private fun setTagStatus(isShow: Boolean) {
        // The tag header and its row container are always shown or hidden together.
        tv_tags.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        ll_tags.setVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    private fun setCategoryStatus(isShow: Boolean) {
        // The divider line belongs to the category section, so it is hidden whenever categories
        // are absent.
        view_line.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        tv_categories.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        ll_categories.setVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    fun showPop() {
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1.0f, 0.6f), mActivity.window)
        // The panel is placed at the END edge of mView's window with no offset; the pair 1.0→0.6
        // is undone on dismiss.
        mPopupWindow.showAtLocation(mView, Gravity.END, 0, 0)
    }

    /**
     * Every flag is cleared before the rows are built, so new data from the API also drops earlier
     * picks.
     */
    private fun setTagsData() {
        ll_tags.removeAllViews()
        mTagList.forEach {
            it.isSelected = false
        }
        mTagList.forEach {
            val v = LayoutInflater.from(mActivity).inflate(R.layout.item_ll_deals_filter, ll_tags, false)
            val tv_name = v.findViewById<TextView>(R.id.tv_name)
            val cb = v.findViewById<CheckBox>(R.id.cb)
            tv_name.text = it.name
            // The lambda captures its own bean, so each checkbox updates only that bean.
            cb.setOnCheckedChangeListener { buttonView, isChecked ->
                it.isSelected = isChecked
            }
            // A tap on the row toggles the checkbox, which fires the change listener, so both
            // paths update the bean.
            v.setSingleClickListener {
                cb.isChecked = !cb.isChecked
            }
            ll_tags.addView(v)
        }

    }

    private fun setCategoryData() {
        ll_categories.removeAllViews()
        mCategoryList.forEach {
            it.isSelected = false
        }
        mCategoryList.forEach {
            val v = LayoutInflater.from(mActivity).inflate(R.layout.item_ll_deals_filter, ll_tags, false)
            val tv_name = v.findViewById<TextView>(R.id.tv_name)
            val cb = v.findViewById<CheckBox>(R.id.cb)
            tv_name.text = it.categoryCgName
            cb.setOnCheckedChangeListener { buttonView, isChecked ->
                it.isSelected = isChecked
            }
            v.setSingleClickListener {
                cb.isChecked = !cb.isChecked
            }
            ll_categories.addView(v)
        }
    }


    /**
     * Loading and error callbacks do nothing; a failed request leaves the section as init set it.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
    }

    override fun psAPIdealTags(dataList: List<DealFilterTagBean>?) {
        // Null or empty data hides the section and leaves the current list and cache untouched.
        if (dataList.isNullOrEmpty()) {
            setTagStatus(false)
            return
        }
        mAppRuntimeCache.setDealFilterTags(dataList)
        mTagList.clear()
        mTagList.addAll(dataList)
        setTagStatus(true)
        setTagsData()
    }

    override fun psAPIdealCategorys(dataList: List<DealCategoryBean>?) {
        if (dataList.isNullOrEmpty()) {
            setCategoryStatus(false)
            return
        }
        mAppRuntimeCache.setDealFilterCategory(dataList)
        mCategoryList.clear()
        mCategoryList.addAll(dataList)
        setCategoryStatus(true)
        setCategoryData()
    }

    fun setSelectListener(ls: SelectListener) {
        mSelectListener = ls
    }

    /**
     * Both lists are new per Done tap; tags holds tag keys and categories holds category ids.
     */
    interface SelectListener {
        fun filterChoose(tags: MutableList<Long>, categories: MutableList<Long>)
    }


}
