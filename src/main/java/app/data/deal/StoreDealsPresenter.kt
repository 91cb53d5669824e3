/*
 * Holds the context and the view that StoreDealsCallback reports to.
 */
package app.data.deal

import android.content.Context

class StoreDealsPresenter(
    val context: Context,
    val view: StoreDealsView
)
