/*
 * Holds the context and the view that MdorrkDealsCallback reports to.
 */
package app.data.deal

import android.content.Context

class MdorrkDealsPresenter(
    val context: Context,
    val view: MdorrkDealsView
)
