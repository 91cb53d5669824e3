/*
 * Minimal home-list holder; show() turns its item view visible again.
 */
package app.home.holder

import android.content.Context
import android.view.View

class PlaceholderHolder(context: Context, view: View, type: Int) : HomeItemHolder(context, view) {
    fun show() {
        itemView.visibility = View.VISIBLE
    }
}
