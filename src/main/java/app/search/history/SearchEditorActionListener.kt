/*
 * Handles the keyboard search action for five search screens, picked by a kind code that each
 * constructor stores. Each branch casts the stored activity back to its type, ignores other editor
 * actions and either runs that screen's search or shows a toast when the input is empty. The
 * store-search branch also resets its fragment's list state, logs an analytics event and resets
 * the sort panel.
 */
package app.search.history

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.valrenor.shopsave.R
import analytics.EventLogger

/**
 * The kind codes 0–4 map one-to-one to the five public constructors. Kind 4 is reached through the
 * else branch.
 */
class SearchEditorActionListener private constructor(private val kind: Int, private val activity: Any) : TextView.OnEditorActionListener {

    constructor(activity: com.valrenor.shopsave.activity.home.HomeSearchActivity) : this(0, activity)
    constructor(activity: com.valrenor.shopsave.activity.mine.OrderSearchActivity) : this(1, activity)
    constructor(activity: com.valrenor.shopsave.activity.mine.team.TeamSearchActivity) : this(2, activity)
    constructor(activity: com.valrenor.shopsave.activity.mine.wallet.SearchBankCardListActivity) : this(3, activity)
    constructor(activity: com.valrenor.shopsave.activity.store.AlderelSearchActivity) : this(4, activity)

    /**
     * Only the search key (`EditorInfo.IME_ACTION_SEARCH`) is handled. Other actions return false
     * so the default handling still runs. Returning true consumes the action.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                val activity = activity as com.valrenor.shopsave.activity.home.HomeSearchActivity
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                // The home screen has no empty-input check here, so the refresh runs even with an
                // empty field.
                activity.mZenlaNoSelfUtil.refresh(true)
                activity.hideKeyboard(activity.findViewById<EditText>(R.id.et_back))
                return true
            }
            1 -> {
                val activity = activity as com.valrenor.shopsave.activity.mine.OrderSearchActivity
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                // An empty field shows a toast and returns true. The action is still consumed, but
                // no request is sent.
                if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.et_back).text.toString())) {
                    activity.showToast(activity.getString(R.string.search_keyword_takeout))
                    return true
                }
                activity.loadOrders(true)
                return true
            }
            2 -> {
                val activity = activity as com.valrenor.shopsave.activity.mine.team.TeamSearchActivity
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.et_back).text.toString())) {
                    activity.showToast(activity.getString(R.string.search_keyword_takeout))
                    return true
                }
                // This branch requests page 1 on search.
                activity.requestPage(1)
                return true
            }
            3 -> {
                val activity = activity as com.valrenor.shopsave.activity.mine.wallet.SearchBankCardListActivity
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.et_back).text.toString())) {
                    activity.showToast(activity.getString(R.string.search_keyword_takeout))
                    return true
                }
                activity.search(true)
                return true
            }
            else -> {
                val activity = activity as com.valrenor.shopsave.activity.store.AlderelSearchActivity
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                val fragment = activity.mFragment
                val storeEditText = activity.findViewById<EditText>(R.id.et_back)
                val query = storeEditText.text.toString()
                // A new keyword restarts the list from the first page with the default sort
                if (!TextUtils.isEmpty(query)) {
                    fragment.keyword = query
                    fragment.pageNum = 1
                    fragment.sortType = 1
                    fragment.requestList()
                }
                // The analytics event is logged even when the query is empty and no list request
                // was made.
                val eventLogger = EventLogger.instance
                val mContext = fragment.mContext
                val mStoreType = fragment.couponType
                // Coupon types 2 and 4 are logged as type 2. Every other value is logged as 1, so
                // couponType 3 gives type 1.
                val type = if (mStoreType == 2 || mStoreType == 4) 2 else 1
                eventLogger.logEvent(mContext, "store_search_edit", mapOf("type" to type))
                val mProductDoSoPanel = activity.mFragment.softPanel
                // The sort panel is reset to match the sortType of 1 set above: the visible
                // selection and sortField become 1, and lastSortField is set to -1.
                mProductDoSoPanel.applySortSelection(1)
                mProductDoSoPanel.sortField = 1
                mProductDoSoPanel.lastSortField = -1
                // The keyboard is hidden on every search-action path in this branch, including an
                // empty query.
                activity.hideKeyboard(activity.findViewById<EditText>(R.id.et_back))
                return true
            }
        }
    }
}
