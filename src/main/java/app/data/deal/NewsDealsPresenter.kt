/*
 * Holds the context and the view that NewsDealsCallback reports to.
 */
package app.data.deal

import android.content.Context

class NewsDealsPresenter(
    val context: Context,
    val view: NewsDealsView
)
