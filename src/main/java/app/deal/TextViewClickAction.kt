/*
 * Calls the optional search callback's onDone when tapped; a null callback does nothing.
 */
package app.deal

import android.widget.TextView
import app.search.adapter.SearchAdapter

class TextViewClickAction(private val callback: SearchAdapter.SearchAdapterCallback?) : (TextView) -> Unit {
    override fun invoke(itemview: TextView) {
        callback?.onDone()
    }
}
