/*
 * Holds the context and the view that CommentAddCallback reports to.
 */
package app.data.deal

import android.content.Context

class CommentAddPresenter(
    val context: Context,
    val view: CommentAddView
)
