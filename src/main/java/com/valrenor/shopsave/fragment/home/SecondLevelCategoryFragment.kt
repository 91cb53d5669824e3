/*
 * Shows the child categories of one parent category in a three-column grid. A caller builds the
 * fragment through getInstance, which packs the parent id and title into its arguments, and
 * initialization reads them back and creates the presenter and adapter. On lazy load, the grid is
 * wired up, the presenter is asked for the children of mId, and an analytics event is logged. The
 * presenter replies through psAPIgetSubListByParentId or psShowErrorMsg, which switch lfl between
 * data, no-data and error states, and tapping the error state repeats the same request.
 */
package com.valrenor.shopsave.fragment.home

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.product.SecondaryClassificationRvAdapter2
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.AllCategoryBean
import com.valrenor.shopsave.persenter.product.GetSubListByParentIdContract
import com.valrenor.shopsave.persenter.product.GetSubListByParentIdPersenter
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import kotlinx.android.synthetic.main.fm_secondlevel_category.*

class SecondLevelCategoryFragment : BaseFragment(), GetSubListByParentIdContract.View {
    private lateinit var mGetSubListByParentIdPersenter: GetSubListByParentIdPersenter
    private lateinit var mSecondaryClassificationRvAdapter2: SecondaryClassificationRvAdapter2
    // Stays 0 when there is no bundle or no "id" key, and 0 is then sent to the request as is.
    private var mId: Long = 0
    private var mTitle: String = ""

    override fun setLayout(): Int {
        return R.layout.fm_secondlevel_category
    }

    override fun initialization(bundle: Bundle?) {
        bundle?.let {
            mId = it.getLong("id", 0)
            mTitle = it.getString("title", "")
        }
        mGetSubListByParentIdPersenter = GetSubListByParentIdPersenter(mContext, this)
        mSecondaryClassificationRvAdapter2 = SecondaryClassificationRvAdapter2(mContext)
    }

    override fun bindEvent() {
        // The retry reuses mId and needs initialization to have set the lateinit presenter first.
        lfl.setErrorClickListener {
            mGetSubListByParentIdPersenter.APIgetSubListByParentId(mId)
        }
    }

    override fun onLazyLoad() {
        lfl.show()
        rv.layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        rv.adapter = mSecondaryClassificationRvAdapter2
        mGetSubListByParentIdPersenter.APIgetSubListByParentId(mId)

        tv_title.text = mTitle

        EventHelp.instance.logEvent(
            mContext,
            "categories_choose_class_1",
            mapOf("categoryId" to mId)
        )
    }

    override fun psAPIgetSubListByParentId(data: AllCategoryBean?) {
        // A null response and an empty records list are handled alike; for example, records = []
        // shows the no-data text.
        if (null == data || data.records.isNullOrEmpty()) {
            lfl.showNoData(getString(R.string.no_data))
        } else {
            lfl.clear()
            // Clearing before adding replaces the grid contents, so a retry after a failure does
            // not stack a second copy of the items.
            mSecondaryClassificationRvAdapter2.clearAll()
            mSecondaryClassificationRvAdapter2.addData(data.records)
        }
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        lfl.showError(msg)
    }

    // Left empty; the only loading indication is the lfl.show() call in onLazyLoad.
    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    companion object {
        /**
         * The "id" and "title" keys must match the ones initialization reads, or the fragment
         * falls back to 0 and an empty title.
         */
        fun getInstance(id: Long, title: String): SecondLevelCategoryFragment {
            return SecondLevelCategoryFragment().apply {
                arguments = Bundle().apply {
                    putLong("id", id)
                    putString("title", title)
                }
            }
        }
    }

    override fun onCreateView() {

    }

}
