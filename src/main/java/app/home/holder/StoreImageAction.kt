/*
 * ImageView click handler that opens a store by passing the holder and store captured at
 * construction to StoreViewHolder.openStore.
 */
package app.home.holder

import android.widget.ImageView
import com.valrenor.shopsave.bean.Store

internal class StoreImageAction(
    private val holder: StoreViewHolder,
    private val store: Store
) : Function1<ImageView, Unit> {
    override fun invoke(user: ImageView) {
        StoreViewHolder.openStore(this.holder, this.store)
    }
}
