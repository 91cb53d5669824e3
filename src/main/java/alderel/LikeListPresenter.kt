/*
 * Holds the context and LikeListView that LikeListObserver reports through.
 */
package alderel

import android.content.Context

class LikeListPresenter(
    val context: Context,
     val view: LikeListView
) {
}
