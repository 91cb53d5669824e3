/*
 * Forwards a tap on the swipe-menu icon to the optional listener with the row's bound position and
 * record; a null listener ignores it.
 */
package app.deal

import android.widget.ImageView
import app.adapter.HomeDealAdapter
import com.valrenor.shopsave.bean.DeaRecord

class ImageViewClickAction(private val callback: HomeDealAdapter.OnDealClickListener?,
                           private val position: Int,
                           private val record: DeaRecord) : (ImageView) -> Unit {
    override fun invoke(itemview: ImageView) {
        callback?.onDealClick(position ,record)
    }

}
