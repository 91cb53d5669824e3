/*
 * Holds the context and the view that CollectionDeleteCallback reports to.
 */
package app.data.deal

import android.content.Context

class CollectionDeletePresenter(
    val context: Context,
    val view: CollectionDeleteView
)
