/*
 * Holds the context and the view that CollectionListCallback reports to.
 */
package app.data.deal

import android.content.Context

class CollectionListPresenter(
    val context: Context,
    val view: CollectionListView
)
