/*
 * Holds the context and SearchView that AlderelSearchObserver reports through.
 */
package alderel

import android.content.Context

class SearchPresenter(
     val context: Context,
     val view: SearchView
) {
}
