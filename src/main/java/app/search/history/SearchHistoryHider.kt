/*
 * Acts as an (ImageView) -> Unit callback on the search screen: it makes every child of the fbl
 * layout visible and hides the show-more history icon.
 */
package app.search.history

import android.view.View
import android.widget.ImageView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.home.HomeSearchActivity
import com.google.android.flexbox.FlexboxLayout

class SearchHistoryHider(private val activity: HomeSearchActivity) : (ImageView) -> Unit {

    override fun invoke(iv: ImageView) {
        val fbl: FlexboxLayout = activity.findViewById(R.id.fbl)
        val count = fbl.childCount
        for (i in 0 until count) {
            fbl.getChildAt(i).visibility = View.VISIBLE
        }
        activity.findViewById<ImageView>(R.id.iv_show_more_history).visibility = View.GONE
    }
}
