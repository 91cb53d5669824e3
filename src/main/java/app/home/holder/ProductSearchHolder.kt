/*
 * Lets search results reuse SelfProductHolder: bindSearch passes a non-null product and the search
 * text to the inherited bind and ignores null.
 */
package app.home.holder

import android.content.Context
import android.view.View
import com.valrenor.shopsave.bean.SelfProductBean

class ProductSearchHolder(context: Context, itemView: View, type: Int) : SelfProductHolder(context, itemView, type) {

    fun bindSearch(item: SelfProductBean?, searchInfo: String = "") {
        item?.let {
            bind(it, searchInfo)
        }
    }
}
