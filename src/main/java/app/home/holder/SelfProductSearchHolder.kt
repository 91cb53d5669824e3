/*
 * Search variant of SelfProductHolder whose bindSearch forwards a non-null item with its search
 * text to the inherited bind; a null item leaves the views untouched.
 */
package app.home.holder

import android.content.Context
import android.view.View
import com.valrenor.shopsave.bean.SelfProductBean

class SelfProductSearchHolder(context: Context, itemView: View, type: Int) : SelfProductHolder(context, itemView, type) {

    fun bindSearch(item: SelfProductBean?, searchInfo: String = "") {
        item?.let {
            bind(it, searchInfo)
        }
    }

}
