/*
 * Runs a sort-and-category filter bar inside a host view and reports the choices to an
 * OnStoreSoftListener. setData binds the widgets, hides the sort panel and the category grid, and
 * registers this object as their click listener. setCategoryData fetches campaign categories into
 * a two-column grid. Picking a sort option or a category updates sortField or mCampaignTypeId and
 * calls goSearch, which sends both values to the listener only when one of them differs from the
 * last pair it sent. Call setData first: most methods read the lateinit views and context it
 * assigns, and before that they throw UninitializedPropertyAccessException.
 */
package com.valrenor.shopsave.utils.soft

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.store.AlderelSoftRvadpter
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.AlderelClassification
import com.valrenor.shopsave.bean.AlderelClassificationBean
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * One onClick serves all seven views that setData registers, and it tells them apart by reference
 * equality.
 */
class ZenlaNoStoreUtil : View.OnClickListener {
    private val TAG = "ZenlaNoStoreUtil"
    private lateinit var mContext: Context
    private var mOnSoftListener: OnStoreSoftListener? = null
    private lateinit var ll_more: LinearLayout
    private lateinit var tv_soft_choice: TextView
    private lateinit var iv_show_down: ImageView
    private lateinit var tv_1: TextView
    private lateinit var tv_2: TextView
    private lateinit var tv_3: TextView
    private lateinit var view_2: View
    lateinit var rv_soft: RecyclerView
    lateinit var tv_soft_category: TextView
    lateinit var iv_show_down_category: ImageView

    private var sortField = 1 // selected sort option, 1..3 matching tv_1..tv_3
    var mCampaignTypeId =
        -1L // -1 means no category chosen yet, 0 means all categories
    private var mSearchContent = ""
    private var mLocotPage = -1
    private var mEventName = ""
    /**
     * The initial state matches sortField = 1: tv_1 and the sort arrow are red. The category
     * header stays hidden until a category load succeeds.
     */
    fun setData(
        view: View,
        context: Context,
        listener: OnStoreSoftListener,
        eventName:String="",
        locotPage:Int=-1
    ) {
        mEventName = eventName
        mContext = context
        ll_more = view.findViewById(R.id.ll_more)
        tv_soft_choice = view.findViewById(R.id.tv_soft_choice)
        iv_show_down = view.findViewById(R.id.iv_show_down)
        tv_1 = view.findViewById(R.id.tv_1)
        tv_2 = view.findViewById(R.id.tv_2)
        tv_3 = view.findViewById(R.id.tv_3)
        view_2 = view.findViewById(R.id.view_2)
        rv_soft = view.findViewById(R.id.rv_soft)
        tv_soft_category = view.findViewById(R.id.tv_soft_category)
        iv_show_down_category = view.findViewById(R.id.iv_show_down_category)

        ll_more.visibility = View.GONE
        rv_soft.visibility = View.GONE
        tv_soft_category.visibility = View.GONE
        iv_show_down_category.visibility = View.GONE

        iv_show_down.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red))
        tv_1.setTextColor(ContextCompat.getColor(context, R.color.red))
        tv_soft_choice.setOnClickListener(this)
        iv_show_down.setOnClickListener(this)
        tv_soft_category.setOnClickListener(this)
        iv_show_down_category.setOnClickListener(this)
        tv_1.setOnClickListener(this)
        tv_2.setOnClickListener(this)
        tv_3.setOnClickListener(this)
        mOnSoftListener = listener
        mLocotPage = locotPage
    }

    fun setSearchData(searchData: String) {
        mSearchContent = searchData
    }

    /**
     * Closes the sort panel and starts the category request; the grid fills only from the
     * request's success callback.
     */
    fun setCategoryData() {
        ll_more.visibility = View.GONE
        APIgetCampaignTypeList(mContext)
    }

    /**
     * These hold the pair last sent to the listener. Their -1 start never equals sortField, which
     * starts at 1, so the first goSearch always notifies.
     */
    private var lastSortField = -1
    private var lastCampaignTypeId = -1L
    /**
     * Resets the sort option to the default; notifies the listener only when needRefresh is true.
     */
    fun changeToZero(needRefresh:Boolean=true) {
        changeColor(1)
        sortField = 1
        // Clearing lastSortField makes the next goSearch notify even when sortField was already 1.
        // With needRefresh false, the reset still forces the following goSearch to report.
        lastSortField = -1
        if (needRefresh){
            goSearch()
        }
    }

    /**
     * Closes the sort option panel if it is open.
     */
    fun closeView() {
        if (ll_more.visibility == View.VISIBLE) {
            iv_show_down.rotation = (0).toFloat()
            ll_more.visibility = View.GONE
        }
    }

    interface OnStoreSoftListener {
        /**
         * goSearch always passes mCampaignTypeId, which stays -1 until a category item is clicked.
         */
        fun sort(sortField: Int, campaignTypeId: Long = -1)
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // The sort panel and the category grid are never open together: opening one hides the
        // other and resets its arrow. A rotation of 180 marks the open header.
        if (v == tv_soft_choice || v == iv_show_down) {
            if (ll_more.visibility == View.GONE) {
                iv_show_down.rotation = (180).toFloat()
                ll_more.visibility = View.VISIBLE
                rv_soft.visibility = View.GONE
                iv_show_down_category.rotation = (0).toFloat()
            } else {
                iv_show_down.rotation = (0).toFloat()
                ll_more.visibility = View.GONE
            }
        } else if (v == tv_soft_category || v == iv_show_down_category) {
            if (rv_soft.visibility == View.GONE) {
                iv_show_down_category.rotation = (180).toFloat()
                rv_soft.visibility = View.VISIBLE
                iv_show_down.rotation = (0).toFloat()
                ll_more.visibility = View.GONE
            } else {
                iv_show_down_category.rotation = (0).toFloat()
                rv_soft.visibility = View.GONE
            }
        } else  if (v == tv_1) {
            sortField = 1
            changeColor(1)
            logEvent(1)
            goSearch()
        } else if (v == tv_2) {
            sortField = 2
            changeColor(2)
            logEvent(2)
            goSearch()
        } else if (v == tv_3) {
            sortField = 3
            changeColor(3)
            logEvent(3)
            goSearch()
        }
    }

    /**
     * For types 1 to 3, colours the header and arrow red, highlights the chosen option, shows its
     * label and closes the panel. For example, changeColor(2) makes tv_2 red, sets the header text
     * to praise_first and hides ll_more. Type 4 greys the header and arrow. No when branch matches
     * 4, so all options stay grey and the panel is left as it is.
     */
    private fun changeColor(type: Int) {
        if (type == 4) {
            iv_show_down.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.c6))
            tv_soft_choice.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        } else {
            iv_show_down.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.red))
            tv_soft_choice.setTextColor(ContextCompat.getColor(mContext, R.color.red))
        }
        tv_1.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        tv_2.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        tv_3.setTextColor(ContextCompat.getColor(mContext, R.color.c6))
        when (type) {
            1 -> {
                tv_1.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.choice)
                iv_show_down.rotation = (0).toFloat()
            }
            2 -> {
                tv_2.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.praise_first)
                iv_show_down.rotation = (0).toFloat()
            }

            3 -> {
                tv_3.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                ll_more.visibility = View.GONE
                tv_soft_choice.text = mContext.getString(R.string.cash_back_priority)
                iv_show_down.rotation = (0).toFloat()
            }
        }

    }
    /**
     * Notifies the listener unless both the sort option and the category are unchanged.
     */
    internal fun goSearch() {
        // Example: after a tap on tv_2 sends (2, -1), a second tap on tv_2 finds both pairs equal,
        // logs and returns without a callback.
        if (lastSortField == sortField && lastCampaignTypeId == mCampaignTypeId) {
            Jlog.e(TAG, "\u6392\u5e8f\u4e0d\u53d8")
            return
        } else {
            Jlog.i(TAG, "\u6392\u5e8f sortField:$sortField  mCampaignTypeId:$mCampaignTypeId")
            mOnSoftListener?.sort(sortField, mCampaignTypeId)
            // The pair is recorded only after the callback, so it reflects what the listener
            // actually received.
            lastSortField = sortField
            lastCampaignTypeId = mCampaignTypeId
        }
    }

    /**
     * Loads the campaign categories into rv_soft.
     */
    private fun APIgetCampaignTypeList(context: Context) {
        // Requests one page of at most 50 categories; no further pages are fetched.
        val param = mutableMapOf<String, Any>()
        param["pageNum"] = 1
        param["pageSize"] = 50
        val api =
            mergeGetUrl(context, "campaign/getCampaignTypeList", param)


        // onProgress and onFailure are empty, so a failed load leaves the category header hidden,
        // with no message.
        RetorfitTools.getInstance(context).APIgetCampaignTypeList(api).compose(
            RxHelper.observableIO2Main(
                context
            )
        )
            .subscribe(object :
                BaseObserver<AlderelClassificationBean>(context, "campaign/getCampaignTypeList") {
                override fun onProgress(isLoading: Boolean) {
                }

                override fun onSuccess(t: BaseData<AlderelClassificationBean>, code: Int) {
                    // Each successful load installs a new layout manager and adapter, which
                    // replace any grid built by an earlier call.
                    rv_soft.layoutManager = GridLayoutManager(mContext, 2)
                    val adpter = AlderelSoftRvadpter()
                    adpter.setOnItemClickListener(object :
                        BaseRvAdapter.OnItemClickListener<AlderelClassification> {
                        override fun baseRvItemClick(position: Int, data: AlderelClassification) {
                            // Stores the chosen id and shows its name in the header. goSearch then
                            // notifies the listener, and the grid closes.
                            mCampaignTypeId = data.campaignTypeId
                            tv_soft_category.text = data.name
                            goSearch()
                            rv_soft.visibility = View.GONE
                            iv_show_down_category.rotation = (0).toFloat()
                        }
                    })
                    rv_soft.adapter = adpter
                    // A synthetic entry with id 0 goes first, ahead of the server records.
                    // Choosing it sets mCampaignTypeId to 0, which means all categories.
                    adpter.addOneData(AlderelClassification(0, mContext.getString(R.string.all)))
                    adpter.addData(t.data?.records)
                    // The category header becomes visible only here, after the grid has its
                    // adapter and at least the synthetic entry.
                    tv_soft_category.visibility = View.VISIBLE
                    iv_show_down_category.visibility = View.VISIBLE

                }

                override fun onFailure(code: Int, errorMsg: String) {
                }
            })
    }

    private fun logEvent(optionCode: Int) {
        TextUtils.isEmpty(mSearchContent)
    }

}
