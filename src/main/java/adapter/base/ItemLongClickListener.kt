/*
 * Long-click listener that consumes every long press by returning true and takes no other action.
 */
package adapter.base

import android.view.View

class ItemLongClickListener(
    val adapter: BaseListAdapter<*>,
    position: Int
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        return true
    }
}
