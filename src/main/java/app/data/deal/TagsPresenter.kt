/*
 * Holds the context and the view that TagsCallback reports to.
 */
package app.data.deal

import android.content.Context

class TagsPresenter(
    val context: Context,
    val view: TagsView
)
