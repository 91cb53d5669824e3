/*
 * Shows a three-column grid of subcategories for the category id and title passed in the
 * arguments. initData reads the arguments and creates the presenter and adapter, which initView
 * attaches before it requests subcategories and logs a category-choice event. The result arrives
 * in onSubCategoriesLoaded, and any failure in onRequestFailed switches the loading layout to its
 * error state.
 */
package app.category

import adapter.base.BaseFragment
import adapter.base.CallbackDispatcher
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import analytics.EventLogger
import app.adapter2.SecondCategory2Adapter

import app.shop.request.CategoryView
import app.shop.request.SubCategoryPresenter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.AllCategoryBean
import kotlinx.android.synthetic.main.fragment_sub_category.*

/**
 * 展示具体类目下的二级类目列表
 */
class SubCategoryFragment : BaseFragment(), CategoryView {
    companion object {
        const val ZERO_FLAG = 0
    }

    lateinit var mGetSubListByParentIdPersenter: SubCategoryPresenter
    lateinit var mSecondaryClassificationRvAdapter2: SecondCategory2Adapter

    var categoryId = 0L
    private var title = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_category
    }

    // Must run before initView, which uses the presenter and adapter created here; without
    // arguments categoryId stays 0 and title stays empty.
    override fun initData(arguments: Bundle?) {
        if (arguments != null) {
            categoryId = arguments.getLong("id")
            title = arguments.getString("title", "")
        }

        mGetSubListByParentIdPersenter = SubCategoryPresenter(mContext, this)
        mSecondaryClassificationRvAdapter2 = SecondCategory2Adapter(mContext)
    }

    override fun initView() {
        lfl.showLoading()

        rv.layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        rv.adapter = mSecondaryClassificationRvAdapter2
        mGetSubListByParentIdPersenter.loadSubCategories(categoryId)
        tv_title.text = title
        // Logs the selection with the category id as its only parameter.
        EventLogger.instance.logEvent(
            mContext, "categories_choose_class_1",
            mapOf("categoryId" to categoryId)
        )
    }

    override fun initListeners() {
        lfl.setErrorClickListener(CallbackDispatcher(this))
    }

    fun hideCategories() {

    }

    // Non-empty records hide the loading layout and replace the grid's contents; null or empty
    // records show the empty state with the no-more-data string.
    override fun onSubCategoriesLoaded(bean: AllCategoryBean) {
        if (bean != null && !bean.records.isNullOrEmpty()) {
            lfl.hide()

            mSecondaryClassificationRvAdapter2.clearItems()
            mSecondaryClassificationRvAdapter2.addAll(bean.records)
        } else {
            lfl.showEmpty(getString(R.string.no_more_data))
        }
    }

    override fun onRequestFailed(apiType: String, code: Int, msg: String) {
        lfl.showError(msg)
    }

    override fun onLoadingChanged(apiType: String, hasMore: Boolean) {

    }
}
