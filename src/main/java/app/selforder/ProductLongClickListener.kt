/*
 * A long press makes its product the only selected one: it clears every item in the adapter, marks
 * this bean and rebinds all rows. An already selected product causes no change, and returning true
 * consumes the long press either way.
 */
package app.selforder

import android.view.View
import com.valrenor.shopsave.bean.SelfProductBean

class ProductLongClickListener(private val bean: SelfProductBean, private val adapter: SelfProductAdapter) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (!bean.isSelected) {
            for (beanSelected in adapter.items) {
                beanSelected?.isSelected = false
            }
            bean.isSelected = true
            adapter.refreshAll(0L)
        }
        return true
    }
}
