/*
 * Holds the context and the view that CommentDeleteCallback reports to.
 */
package app.data.deal

import android.content.Context

class CommentDeletePresenter(
    val context: Context,
    val view: CommentDeleteView
)
