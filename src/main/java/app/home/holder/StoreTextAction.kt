/*
 * TextView click handler that opens a store by passing the captured holder and store to
 * StoreViewHolder.openStore.
 */
package app.home.holder

import android.widget.TextView
import com.valrenor.shopsave.bean.Store

internal class StoreTextAction(
    private val holder: StoreViewHolder,
    private val store: Store
) : Function1<TextView, Unit> {
    override fun invoke(user: TextView) {
        StoreViewHolder.openStore(this.holder, this.store)
    }
}
