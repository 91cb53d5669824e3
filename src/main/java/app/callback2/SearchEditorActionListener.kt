/*
 * Runs the deal search when the keyboard's search key is pressed in DealSearchActivity's search
 * box, reading the query from et_back and logging a deals_root_search event.
 */
package app.callback2

import analytics.EventLogger
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.deal.DealSearchActivity

/**
 *功能描述：搜索框键盘搜索动作监听
 */

class SearchEditorActionListener(val activity: DealSearchActivity) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.run {
                mHomeDealFragment.searchDeals(findViewById<EditText>(R.id.et_back))
                EventLogger.instance.logEvent(this, "deals_root_search")
            }
            // Returning true consumes the action; any other action returns false and keeps its
            // default handling.
            return true
        }

        return false
    }
}
